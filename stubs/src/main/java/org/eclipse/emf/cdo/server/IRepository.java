/*
 * Stand-in for the CDO repository of the host.
 */
package org.eclipse.emf.cdo.server;

/**
 * Stand-in: a named repository with its sessions.
 */
public interface IRepository {

	String getName();

	ISessionManager getSessionManager();
}
