package com.galtador.mde.melody.collab.adm.server.protocol;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;

/**
 * This interface describes the contract that should provide <code>BundleActivator</code> which extends the function of
 * administration server.
 */
public interface ISignalReactorProvider {

	/**
	 * Returns the reactor associated to the corresponding signal ID.
	 * 
	 * @param signalID
	 *            : the signal ID
	 * @param protocol
	 *            : the protocol to use
	 * @return the found signal reactor
	 */
	public SignalReactor getSignalReactor(short signalID, SignalProtocol<Object> protocol);
}
