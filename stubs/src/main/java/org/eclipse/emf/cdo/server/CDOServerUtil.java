/*
 * Stand-in for the CDO server utilities of the host.
 */
package org.eclipse.emf.cdo.server;

import org.eclipse.net4j.util.container.IPluginContainer;

/**
 * Stand-in: finds the repositories put in a container.
 */
public final class CDOServerUtil {

	public static final String PRODUCT_GROUP_REPOSITORIES = "org.eclipse.emf.cdo.server.repositories"; //$NON-NLS-1$

	private CDOServerUtil() {
	}

	/**
	 * The repository of that name in the container, or null.
	 */
	public static IRepository getRepository(IPluginContainer container, String name) {
		for (Object element : container.getElements(PRODUCT_GROUP_REPOSITORIES)) {
			if (element instanceof IRepository repository && repository.getName().equals(name)) {
				return repository;
			}
		}
		return null;
	}
}
