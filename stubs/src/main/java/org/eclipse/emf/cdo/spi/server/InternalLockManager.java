/*
 * Stand-in for the CDO durable locking manager of the host.
 */
package org.eclipse.emf.cdo.spi.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.server.IView;
import org.eclipse.net4j.util.concurrent.Holder;

/**
 * Stand-in: keeps the durable lock areas of a repository, each with the objects it locks and at
 * most one open view.
 */
public class InternalLockManager {

	private final Map<String, LockArea> lockAreas = new LinkedHashMap<>();

	/**
	 * Made by CDO clients that lock durably; nothing in the start calls it.
	 */
	public synchronized LockArea createLockArea(String userID, Collection<CDOID> lockedIDs) {
		LockArea lockArea = new LockArea(UUID.randomUUID().toString(), userID, lockedIDs);
		lockAreas.put(lockArea.durableLockingID, lockArea);
		return lockArea;
	}

	public synchronized Collection<LockArea> getLockAreas() {
		return new ArrayList<>(lockAreas.values());
	}

	/**
	 * @throws NoSuchElementException
	 *             for an unknown ID
	 */
	public synchronized LockArea getLockArea(String durableLockingID) {
		LockArea lockArea = lockAreas.get(durableLockingID);
		if (lockArea == null) {
			throw new NoSuchElementException("No lock area " + durableLockingID); //$NON-NLS-1$
		}
		return lockArea;
	}

	/**
	 * Opens the durable view of a lock area into the holder; the context is not used here.
	 *
	 * @throws IllegalStateException
	 *             when the area has a view open already
	 */
	public void openView(InternalSession session, int viewID, boolean readOnly, String durableLockingID,
			Holder<IView> viewHolder, Object context) {
		LockArea lockArea = getLockArea(durableLockingID);
		synchronized (lockArea) {
			if (lockArea.view != null) {
				throw new IllegalStateException("A view is already open on " + durableLockingID); //$NON-NLS-1$
			}
			lockArea.view = new InternalView(lockArea);
			viewHolder.set(lockArea.view);
		}
	}

	public synchronized void deleteLockArea(String durableLockingID) {
		lockAreas.remove(durableLockingID);
	}

	/**
	 * Stand-in: a durable lock area of one user.
	 */
	public static final class LockArea {

		private final String durableLockingID;

		private final String userID;

		final Set<CDOID> locks;

		InternalView view;

		LockArea(String durableLockingID, String userID, Collection<CDOID> locks) {
			this.durableLockingID = durableLockingID;
			this.userID = userID;
			this.locks = new HashSet<>(locks);
		}

		public String getDurableLockingID() {
			return durableLockingID;
		}

		public String getUserID() {
			return userID;
		}

		public synchronized Set<CDOID> getLocks() {
			return Set.copyOf(locks);
		}
	}
}
