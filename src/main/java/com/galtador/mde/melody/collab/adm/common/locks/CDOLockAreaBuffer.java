package com.galtador.mde.melody.collab.adm.common.locks;

import java.util.List;

/**
 * A durable lock area of a repository: its user and the CDOIDs it locks.
 */
public class CDOLockAreaBuffer {

	private final String repositoryID;

	private final String durableLockingID;

	private final String userID;

	private final List<Long> lockedCDOIDs;

	/**
	 * Constructor.
	 * 
	 * @param repositoryID
	 *            the repository name
	 * @param durableLockingID
	 *            the ID of the lock area
	 * @param userID
	 *            the user of the lock area
	 * @param lockedCDOIDs
	 *            the CDOIDs it locks
	 */
	public CDOLockAreaBuffer(String repositoryID, String durableLockingID, String userID, List<Long> lockedCDOIDs) {
		this.repositoryID = repositoryID;
		this.durableLockingID = durableLockingID;
		this.userID = userID;
		this.lockedCDOIDs = lockedCDOIDs;
	}

	public String getRepositoryID() {
		return repositoryID;
	}

	public String getDurableLockingID() {
		return durableLockingID;
	}

	public String getUserID() {
		return userID;
	}

	public List<Long> getLockedCDOIDs() {
		return lockedCDOIDs;
	}
}
