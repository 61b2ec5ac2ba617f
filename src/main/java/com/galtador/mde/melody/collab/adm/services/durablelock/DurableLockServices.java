/*
 * Reads durable lock areas directly from the lock manager of a server repository registered in the
 * plug-in container. getLocks turns each area into a CDOLockAreaBuffer, with the locked CDOIDs
 * stored as longs, so the result can go straight to writeCDOLockAreaBuffers. getUserId looks up
 * the user of a single area.
 */
package com.galtador.mde.melody.collab.adm.services.durablelock;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.services.utils.CollabAdminServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.spi.server.InternalLockManager;
import org.eclipse.emf.cdo.spi.server.InternalLockManager.LockArea;
import org.eclipse.emf.cdo.spi.server.InternalRepository;

/**
 * Reads the durable lock areas of the repositories.
 */
public final class DurableLockServices {

	private DurableLockServices() {
	}

	/**
	 * @return one buffer per lock area of the repository
	 */
	public static Collection<CDOLockAreaBuffer> getLocks(String repositoryName) {
		List<CDOLockAreaBuffer> buffers = new ArrayList<CDOLockAreaBuffer>();
		for (LockArea lockArea : getLockManager(repositoryName).getLockAreas()) {
			List<Long> lockedCDOIDs = new ArrayList<Long>();
			for (CDOID id : lockArea.getLocks()) {
				// CDOIDUtil.getLong gives the numeric value of the CDOID, which is the form that
				// the buffer and the wire format use.
				lockedCDOIDs.add(CDOIDUtil.getLong(id));
			}
			// The repository name passed in is stored in each buffer, rather than a value read
			// from the lock area.
			buffers.add(new CDOLockAreaBuffer(repositoryName, lockArea.getDurableLockingID(), lockArea.getUserID(),
					lockedCDOIDs));
		}
		return buffers;
	}

	/**
	 * @return the user of the lock area, or null when the repository has no such area
	 */
	public static String getUserId(String repositoryName, String durableLockingID) {
		try {
			return getLockManager(repositoryName).getLockArea(durableLockingID).getUserID();
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	private static InternalLockManager getLockManager(String repositoryName) {
		// The repository is cast to InternalRepository to reach getLockingManager on that
		// interface.
		return ((InternalRepository) CollabAdminServices.getRepository(repositoryName)).getLockingManager();
	}
}
