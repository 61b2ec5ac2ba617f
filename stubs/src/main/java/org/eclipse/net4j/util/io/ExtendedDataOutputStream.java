/*
 * Stand-in for the Net4j extended data output stream of the host.
 */
package org.eclipse.net4j.util.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in: a data output that also writes strings (int byte length, -1 for null, then UTF-8).
 */
public class ExtendedDataOutputStream extends DataOutputStream {

	public ExtendedDataOutputStream(OutputStream out) {
		super(out);
	}

	public void writeString(String string) throws IOException {
		if (string == null) {
			writeInt(-1);
			return;
		}
		byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
		writeInt(bytes.length);
		write(bytes);
	}
}
