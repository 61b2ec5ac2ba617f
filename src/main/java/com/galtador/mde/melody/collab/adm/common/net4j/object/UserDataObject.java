package com.galtador.mde.melody.collab.adm.common.net4j.object;

/**
 * A user and its password.
 */
public class UserDataObject {

	private final String userID;

	private final char[] password;

	/**
	 * Constructor.
	 * 
	 * @param userID
	 *            the user
	 * @param password
	 *            its password
	 */
	public UserDataObject(String userID, char[] password) {
		this.userID = userID;
		this.password = password;
	}

	public String getUserID() {
		return userID;
	}

	public char[] getPassword() {
		return password;
	}
}
