package com.galtador.mde.melody.collab.adm.server.auth;

import java.util.Map;

/**
 * User manager which lists users.
 *
 */
public interface ITeamCapellaUserManager {

	/**
	 * Gets all users available in this user manager.
	 * 
	 * @return The complete map of user authentication (username, password).
	 */
	public Map<String, char[]> getUsers();
}
