/*
 * Stand-in for the Net4j indication of the host that reads a request and answers it.
 */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in: a signal reactor that reads its request, then writes its response.
 */
public abstract class IndicationWithResponse extends SignalReactor {

	public IndicationWithResponse(SignalProtocol<?> protocol, short signalID) {
	}

	protected abstract void indicating(ExtendedDataInputStream in) throws Exception;

	protected abstract void responding(ExtendedDataOutputStream out) throws Exception;

	@Override
	protected void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception {
		indicating(in);
		responding(out);
	}
}
