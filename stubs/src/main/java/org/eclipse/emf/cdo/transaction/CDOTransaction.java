/*
 * Stand-in for the CDO transaction of the host. Plain stand-in: every transaction works on the
 * repository's own objects, so there is no isolation between transactions and no rollback.
 */
package org.eclipse.emf.cdo.transaction;

import java.util.NoSuchElementException;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.emf.cdo.util.CommitException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in: reaches the resources and objects of a repository and commits them.
 */
public class CDOTransaction {

	private final InternalRepository repository;

	private volatile boolean closed;

	public CDOTransaction(InternalRepository repository) {
		this.repository = repository;
	}

	public boolean hasResource(String path) {
		return repository.getResource(path, false) != null;
	}

	/**
	 * @throws NoSuchElementException
	 *             when there is no resource at that path
	 */
	public Resource getResource(String path) {
		Resource resource = repository.getResource(path, false);
		if (resource == null) {
			throw new NoSuchElementException("No resource " + path); //$NON-NLS-1$
		}
		return resource;
	}

	public Resource getOrCreateResource(String path) {
		return repository.getResource(path, true);
	}

	/**
	 * @throws NoSuchElementException
	 *             when no committed object has that ID
	 */
	public EObject getObject(CDOID id) {
		return repository.getObject(id);
	}

	/**
	 * The CDOID the object got at its first commit, or null; a real CDO object answers it itself.
	 */
	public CDOID getCDOID(EObject object) {
		return repository.getCDOID(object);
	}

	public void commit() throws CommitException {
		if (closed) {
			throw new CommitException("The transaction is closed"); //$NON-NLS-1$
		}
		repository.commit();
	}

	public void close() {
		closed = true;
	}
}
