/*
 * Stand-in for the Net4j TCP acceptor of the host. Wire format: the client writes the protocol
 * type as a string, then each signal as a short ID followed by its request.
 */
package org.eclipse.net4j.tcp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.container.IPluginContainer;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.spi.net4j.ServerProtocolFactory;

/**
 * Stand-in: accepts connections on the loopback address and serves each with a new protocol of the
 * type the client asks for, made by the container's server protocol factory.
 */
public final class TCPAcceptor {

	private final ServerSocket serverSocket;

	public TCPAcceptor(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "TCPAcceptor"); //$NON-NLS-1$
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Thread connection = new Thread(() -> serve(socket), "TCPConnection"); //$NON-NLS-1$
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket socket) {
		try (socket) {
			ExtendedDataInputStream in = new ExtendedDataInputStream(new BufferedInputStream(socket.getInputStream()));
			ExtendedDataOutputStream out = new ExtendedDataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			String type = in.readString();
			SignalProtocol<?> protocol = (SignalProtocol<?>) IPluginContainer.INSTANCE
					.getFactory(ServerProtocolFactory.PRODUCT_GROUP, type).create(null);
			protocol.serve(in, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
