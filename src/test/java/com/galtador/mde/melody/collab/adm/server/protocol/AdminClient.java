/*
 * Sends one ADMIN request over a socket to the test server's net4j port on the loopback address,
 * then decodes the answer. The constructor writes the header, after which tests may write more on
 * out. readAck flushes out before it reads, so buffered bytes reach the server before the client
 * blocks. readItems decodes any counted list that follows the ack.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.server.TestServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * A client of the ADMIN protocol that sends one signal; the request is written to {@link #out}.
 */
final class AdminClient implements AutoCloseable {

	record Ack(boolean ok, String message) {
	}

	private final Socket socket;

	final ExtendedDataOutputStream out;

	final ExtendedDataInputStream in;

	AdminClient(int signalID, String... strings) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), TestServer.SERVER.net4jPort());
		// A read that gets no data for 10 seconds throws SocketTimeoutException, so a missing
		// answer fails the test instead of hanging it.
		socket.setSoTimeout(10_000);
		out = new ExtendedDataOutputStream(socket.getOutputStream());
		in = new ExtendedDataInputStream(new BufferedInputStream(socket.getInputStream()));
		out.writeString("ADMIN");
		// The int is written as a short, which keeps its low 16 bits; every signal ID the tests
		// use fits.
		out.writeShort(signalID);
		for (String string : strings) {
			out.writeString(string);
		}
	}

	Ack readAck() throws IOException {
		out.flush();
		return new Ack(in.readBoolean(), in.readString());
	}

	/**
	 * Reads a list whose items are strings, then lists of longs when longLists is set.
	 */
	List<List<Object>> readItems(int strings, boolean longLists) throws IOException {
		List<List<Object>> items = new ArrayList<>();
		// A count of zero or less gives an empty list. Example: with strings 3 and longLists set,
		// the stream 1, "repo1", "x", "alice", 1, 42 gives [["repo1", "x", "alice", 42]].
		for (int count = in.readInt(); count > 0; count--) {
			List<Object> item = new ArrayList<>();
			for (int i = 0; i < strings; i++) {
				item.add(in.readString());
			}
			for (int longs = longLists ? in.readInt() : 0; longs > 0; longs--) {
				item.add(in.readLong());
			}
			items.add(item);
		}
		return items;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
