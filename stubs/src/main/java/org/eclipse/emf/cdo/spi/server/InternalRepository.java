/*
 * Stand-in for the CDO repository of the host, with an in-memory store: resources by path, each
 * committed object with the CDOID it got at its first commit.
 */
package org.eclipse.emf.cdo.spi.server;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.server.ISessionManager;
import org.eclipse.emf.cdo.util.CommitException;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * Stand-in: a repository, active until stopped, with its sessions, durable locks and objects.
 */
public class InternalRepository implements IRepository {

	private final String name;

	private final ISessionManager sessionManager;

	private final InternalLockManager lockManager = new InternalLockManager();

	private volatile boolean active = true;

	private final Map<String, Resource> resources = new LinkedHashMap<>();

	private Map<EObject, CDOID> ids = new IdentityHashMap<>();

	private final Map<CDOID, EObject> objects = new LinkedHashMap<>();

	private long lastID;

	public InternalRepository(String name, ISessionManager sessionManager) {
		this.name = name;
		this.sessionManager = sessionManager;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ISessionManager getSessionManager() {
		return sessionManager;
	}

	public InternalLockManager getLockingManager() {
		return lockManager;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Releases the given locks of the view's lock area; null objects release them all. The lock
	 * type and recursion do not matter here.
	 */
	public void unlock(InternalView view, Object lockType, List<?> objectsToUnlock, boolean recursive) {
		synchronized (view.lockArea) {
			if (objectsToUnlock == null) {
				view.lockArea.locks.clear();
			} else {
				view.lockArea.locks.removeAll(objectsToUnlock);
			}
		}
	}

	/**
	 * The resource at that path, made when asked for and absent, else null when absent.
	 */
	public synchronized Resource getResource(String path, boolean create) {
		String relativePath = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
		Resource resource = resources.get(relativePath);
		if (resource == null && create) {
			resource = new ResourceImpl(URI.createURI("cdo://" + name + "/" + relativePath)); //$NON-NLS-1$ //$NON-NLS-2$
			resources.put(relativePath, resource);
		}
		return resource;
	}

	/**
	 * @throws NoSuchElementException
	 *             when no committed object has that ID
	 */
	public synchronized EObject getObject(CDOID id) {
		EObject object = objects.get(id);
		if (object == null) {
			throw new NoSuchElementException("No object " + id); //$NON-NLS-1$
		}
		return object;
	}

	/**
	 * The CDOID the object got at its first commit, or null.
	 */
	public synchronized CDOID getCDOID(EObject object) {
		return ids.get(object);
	}

	/**
	 * Gives each object of the resources that has no CDOID the next one; objects no longer in a
	 * resource are dropped.
	 */
	public synchronized void commit() throws CommitException {
		if (!active) {
			throw new CommitException("The repository " + name + " is not active"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Map<EObject, CDOID> committed = new IdentityHashMap<>();
		objects.clear();
		for (Resource resource : resources.values()) {
			for (TreeIterator<EObject> it = resource.getAllContents(); it.hasNext();) {
				EObject object = it.next();
				CDOID id = ids.get(object);
				if (id == null) {
					id = CDOIDUtil.createLong(++lastID);
				}
				committed.put(object, id);
				objects.put(id, object);
			}
		}
		ids = committed;
	}
}
