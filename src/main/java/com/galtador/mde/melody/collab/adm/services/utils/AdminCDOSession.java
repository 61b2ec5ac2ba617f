package com.galtador.mde.melody.collab.adm.services.utils;

import org.eclipse.emf.cdo.session.CDOSession;
import org.eclipse.emf.cdo.transaction.CDOTransaction;

/**
 * A session of the administration on one repository, with its transaction.
 */
public class AdminCDOSession {

	private final CDOSession session;

	private final CDOTransaction transaction;

	/**
	 * Opens the session and its transaction.
	 * 
	 * @param repositoryName
	 *            the repository to open them on
	 */
	public AdminCDOSession(String repositoryName) {
		session = new CDOSession(CollabAdminServices.getRepository(repositoryName));
		transaction = session.openTransaction();
	}

	public CDOTransaction getTransaction() {
		return transaction;
	}

	/**
	 * Closes the session, and its transaction with it.
	 */
	public void cleanUp() {
		session.close();
	}
}
