/*
 * Stand-in for the Net4j authenticator of the host. Nothing here authenticates, so it has no member.
 */
package org.eclipse.net4j.util.security;

/**
 * Stand-in: what checks the users of a repository's sessions.
 */
public interface IAuthenticator {
}
