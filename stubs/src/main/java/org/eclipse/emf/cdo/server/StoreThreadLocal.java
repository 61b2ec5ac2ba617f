/*
 * Stand-in for the CDO store thread local of the host.
 */
package org.eclipse.emf.cdo.server;

import org.eclipse.emf.cdo.spi.server.InternalSession;

/**
 * Stand-in: the session that the store works for on the current thread.
 */
public final class StoreThreadLocal {

	private static final ThreadLocal<InternalSession> SESSION = new ThreadLocal<>();

	private StoreThreadLocal() {
	}

	public static void setSession(InternalSession session) {
		SESSION.set(session);
	}

	public static void release() {
		SESSION.remove();
	}
}
