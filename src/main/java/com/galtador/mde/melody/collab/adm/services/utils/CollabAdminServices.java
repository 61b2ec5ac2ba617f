/*
 * Looks up the elements registered in Net4j's global plug-in container by product group.
 * Repositories and user managers are found through their groups, and a user manager can also be
 * found by the type and description in its element key. The helper getElements casts each
 * registered element to the expected type, so one unexpected element makes the whole lookup fail.
 */
package com.galtador.mde.melody.collab.adm.services.utils;

import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManagerFactory;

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

	private CollabAdminServices() {
	}

	public static IPluginContainer getPluginContainer() {
		return IPluginContainer.INSTANCE;
	}

	public static Collection<Object> getRegisteredElementForProductGroup(String productGroup) {
		// The container returns an array, and Arrays.asList wraps it in a fixed-size list.
		return Arrays.asList(getPluginContainer().getElements(productGroup));
	}

	public static Collection<IRepository> getAllRepositories() {
		return getElements(CDOServerUtil.PRODUCT_GROUP_REPOSITORIES, IRepository.class);
	}

	/**
	 * @return the repository of that name, or null
	 */
	public static IRepository getRepository(String repositoryName) {
		return CDOServerUtil.getRepository(getPluginContainer(), repositoryName);
	}

	public static Collection<IUserManager> getRegisteredUserManagers() {
		return getElements(CollabFileUserManagerFactory.PRODUCT_GROUP, IUserManager.class);
	}

	/**
	 * @return the registered user manager of that type and description, or null
	 */
	public static IUserManager getUserManager(String type, String description) {
		for (IUserManager userManager : getRegisteredUserManagers()) {
			String[] key = getPluginContainer().getElementKey(userManager);
			// In an element key, index 1 holds the type and index 2 the description, the same
			// order that ElementObject uses. The first registered manager that matches both is
			// returned.
			if (key[1].equals(type) && key[2].equals(description)) {
				return userManager;
			}
		}
		return null;
	}

	private static <T> List<T> getElements(String productGroup, Class<T> type) {
		List<T> elements = new ArrayList<T>();
		for (Object element : getRegisteredElementForProductGroup(productGroup)) {
			// type.cast throws ClassCastException for an element of another type, which fails the
			// whole call.
			elements.add(type.cast(element));
		}
		return elements;
	}
}
