/*
 * Stand-in for the CDO server view of the host.
 */
package org.eclipse.emf.cdo.server;

/**
 * Stand-in: a view of a server session.
 */
public interface IView {
}
