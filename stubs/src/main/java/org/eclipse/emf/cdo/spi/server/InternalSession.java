/*
 * Stand-in for the CDO server session of the host.
 */
package org.eclipse.emf.cdo.spi.server;

import org.eclipse.emf.cdo.server.ISessionManager;

/**
 * Stand-in: a server session, open until closed.
 */
public class InternalSession {

	private final ISessionManager sessionManager;

	public InternalSession(ISessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void close() {
		sessionManager.sessionClosed(this);
	}
}
