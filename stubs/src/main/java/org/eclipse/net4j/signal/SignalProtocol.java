/*
 * Stand-in for the Net4j signal protocol of the host: one protocol serves the signals of one
 * connection, each signal being a short ID followed by its request.
 */
package org.eclipse.net4j.signal;

import java.io.EOFException;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in base of the signal protocols: it makes a reactor for each signal ID it receives.
 *
 * @param <INFRA_STRUCTURE>
 *            the infrastructure of the protocol
 */
public class SignalProtocol<INFRA_STRUCTURE> {

	/**
	 * The type names the protocol in the container; nothing here reads it back.
	 */
	public SignalProtocol(String type) {
	}

	/**
	 * The base protocol has no signal of its own.
	 */
	protected SignalReactor createSignalReactor(short signalID) {
		return null;
	}

	/**
	 * Serves signals until the peer closes the connection or sends an ID that has no reactor.
	 */
	public void serve(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception {
		for (;;) {
			short signalID;
			try {
				signalID = in.readShort();
			} catch (EOFException closed) {
				return;
			}
			SignalReactor reactor = createSignalReactor(signalID);
			if (reactor == null) {
				return;
			}
			reactor.execute(in, out);
			out.flush();
		}
	}
}
