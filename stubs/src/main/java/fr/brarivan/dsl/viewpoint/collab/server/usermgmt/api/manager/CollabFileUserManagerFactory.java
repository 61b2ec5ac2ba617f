/*
 * Stand-in for the host's file user manager: the factory base of its user managers.
 */
package fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager;

import java.nio.file.Path;

import org.eclipse.net4j.util.factory.Factory;

/**
 * Stand-in: makes user managers whose description is the users file.
 */
public abstract class CollabFileUserManagerFactory extends Factory {

	public static final String PRODUCT_GROUP = "org.eclipse.net4j.userManagers"; //$NON-NLS-1$

	public CollabFileUserManagerFactory(String type) {
		super(PRODUCT_GROUP, type);
	}

	protected CollabFileUserManagerConfig getConfigFromDescription(String description) {
		return new CollabFileUserManagerConfig(Path.of(description));
	}
}
