package com.galtador.mde.melody.collab.adm.services.durablelock;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Finds the objects of locked CDOIDs.
 */
public final class LockServices {

	private LockServices() {
	}

	/**
	 * @return a buffer with the object's URI for each CDOID found in the transaction; the others are
	 *         left out
	 */
	public static List<CDOIDEObjectBuffer> getEObjects(CDOTransaction transaction, List<CDOIDEObjectBuffer> cdoIds) {
		List<CDOIDEObjectBuffer> found = new ArrayList<CDOIDEObjectBuffer>();
		for (CDOIDEObjectBuffer buffer : cdoIds) {
			try {
				EObject object = transaction.getObject(CDOIDUtil.createLong(buffer.getCDOID()));
				found.add(new CDOIDEObjectBuffer(buffer.getCDOID(), EcoreUtil.getURI(object).toString()));
			} catch (NoSuchElementException e) {
				// Not an object of this repository.
			}
		}
		return found;
	}
}
