package com.galtador.mde.melody.collab.adm.services.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.net4j.util.container.IPluginContainer;
import org.eclipse.net4j.util.security.IUserManager;

/**
 * Finds the repositories, user managers and other elements registered in the plug-in container.
 */
public final class CollabAdminServices {

	/**
	 * The product group of the repositories.
	 */
	public static final String REPOSITORIES_PRODUCT_GROUP = "org.eclipse.emf.cdo.server.repositories"; //$NON-NLS-1$

	/**
	 * The product group of the user managers.
	 */
	public static final String USER_MANAGERS_PRODUCT_GROUP = "org.eclipse.net4j.userManagers"; //$NON-NLS-1$

	private CollabAdminServices() {
	}

	public static IPluginContainer getPluginContainer() {
		return IPluginContainer.INSTANCE;
	}

	public static Collection<Object> getRegisteredElementForProductGroup(String productGroup) {
		return Arrays.asList(getPluginContainer().getElements(productGroup));
	}

	public static Collection<IRepository> getAllRepositories() {
		List<IRepository> repositories = new ArrayList<IRepository>();
		for (Object element : getRegisteredElementForProductGroup(REPOSITORIES_PRODUCT_GROUP)) {
			repositories.add((IRepository) element);
		}
		return repositories;
	}

	/**
	 * @return the repository of that name, or null
	 */
	public static IRepository getRepository(String repositoryName) {
		return CDOServerUtil.getRepository(getPluginContainer(), repositoryName);
	}

	public static Collection<IUserManager> getRegisteredUserManagers() {
		List<IUserManager> userManagers = new ArrayList<IUserManager>();
		for (Object element : getRegisteredElementForProductGroup(USER_MANAGERS_PRODUCT_GROUP)) {
			userManagers.add((IUserManager) element);
		}
		return userManagers;
	}

	/**
	 * @return the registered user manager of that type and description, or null
	 */
	public static IUserManager getUserManager(String type, String description) {
		for (IUserManager userManager : getRegisteredUserManagers()) {
			String[] key = getPluginContainer().getElementKey(userManager);
			if (key[1].equals(type) && key[2].equals(description)) {
				return userManager;
			}
		}
		return null;
	}
}
