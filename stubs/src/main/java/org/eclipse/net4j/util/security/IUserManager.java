/*
 * Stand-in for the Net4j user manager of the host.
 */
package org.eclipse.net4j.util.security;

/**
 * Stand-in: a store of users that can be changed.
 */
public interface IUserManager {

	void addUser(String userID, char[] password);

	void removeUser(String userID);
}
