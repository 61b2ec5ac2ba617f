/*
 * Stand-in for the CDO session manager of the host. The real one is an interface; here it is the
 * manager itself.
 */
package org.eclipse.emf.cdo.server;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.cdo.spi.server.InternalSession;
import org.eclipse.net4j.util.security.IAuthenticator;

/**
 * Stand-in: opens the server sessions of a repository and keeps those still open.
 */
public class ISessionManager {

	private final IAuthenticator authenticator;

	private final Set<InternalSession> sessions = new HashSet<>();

	public ISessionManager(IAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	public IAuthenticator getAuthenticator() {
		return authenticator;
	}

	/**
	 * Opens a session; the protocol that would serve its client is not used here.
	 */
	public synchronized InternalSession openSession(Object protocol) {
		InternalSession session = new InternalSession(this);
		sessions.add(session);
		return session;
	}

	public synchronized Collection<InternalSession> getSessions() {
		return Set.copyOf(sessions);
	}

	/**
	 * Called by a session that closes.
	 */
	public synchronized void sessionClosed(InternalSession session) {
		sessions.remove(session);
	}
}
