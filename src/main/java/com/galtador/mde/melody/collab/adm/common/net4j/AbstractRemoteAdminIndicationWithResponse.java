package com.galtador.mde.melody.collab.adm.common.net4j;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.common.protocol.RemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.RemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * An indication of the remote administration, which reads its request and writes its response
 * through the remote administration data streams.
 */
public abstract class AbstractRemoteAdminIndicationWithResponse extends IndicationWithResponse {

	/**
	 * Constructor.
	 * 
	 * @param protocol
	 *            the protocol instance
	 * @param signalID
	 *            the ID of the signal
	 */
	public AbstractRemoteAdminIndicationWithResponse(SignalProtocol<?> protocol, short signalID) {
		super(protocol, signalID);
	}

	@Override
	protected final void indicating(ExtendedDataInputStream in) throws Exception {
		indicating(new RemoteAdminDataInput(in));
	}

	@Override
	protected final void responding(ExtendedDataOutputStream out) throws Exception {
		responding(new RemoteAdminDataOutput(out));
	}

	protected abstract void indicating(IRemoteAdminDataInput in) throws IOException;

	protected abstract void responding(IRemoteAdminDataOutput out) throws IOException;
}
