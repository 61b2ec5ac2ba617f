/*
 * Holds the administration server's error texts: the static block has NLS fill each public static
 * String field from the bundle named by BUNDLE_NAME, matching bundle keys to field names.
 */
package com.galtador.mde.melody.collab.adm.server.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages used by the administration server.
 */
public class AdmServerMessages extends NLS {

	private static final String BUNDLE_NAME = "com.galtador.mde.melody.collab.adm.server.messages.messages"; //$NON-NLS-1$
	/**
	 * Callers bind arguments into some of these, for example err_repositoryDoesNotExist receives a
	 * repository ID through NLS.bind or MessageFormat.
	 */
	public static String err_repositoryDoesNotExist;
	public static String err_noRepositoryAvailable;
	public static String err_cannotDeleteRepository;
	public static String err_cannotDeleteRepositoryViewAlreadyOpened;
	public static String err_noElementRegisteredForProductGroup;
	public static String err_noUserManagerRegistered;
	public static String err_noUserManagerIdentified;
	public static String err_requestNotAvailableForSuchUserManager;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AdmServerMessages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private AdmServerMessages() {
	}
}
