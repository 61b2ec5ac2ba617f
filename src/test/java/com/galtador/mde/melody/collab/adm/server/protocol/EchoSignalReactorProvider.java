/*
 * Answers only signal 3000 and returns null for any other ID. The returned reactor reads one
 * string in indicating, keeps it in text, and writes it back in upper case in responding. Each
 * call makes a new reactor, so text is never shared between requests.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Contributed to extendedServerProtocols by the tests' plugin.xml: signal 3000 answers its string
 * in upper case.
 */
public class EchoSignalReactorProvider implements ISignalReactorProvider {

	static final short ECHO_SIGNAL = 3000;

	@Override
	public SignalReactor getSignalReactor(short signalID, SignalProtocol<Object> protocol) {
		if (signalID != ECHO_SIGNAL) {
			return null;
		}
		return new IndicationWithResponse(protocol, signalID) {

			private String text;

			@Override
			protected void indicating(ExtendedDataInputStream in) throws Exception {
				text = in.readString();
			}

			@Override
			protected void responding(ExtendedDataOutputStream out) throws Exception {
				out.writeString(text.toUpperCase());
			}
		};
	}
}
