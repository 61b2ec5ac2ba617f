/*
 * Supplies user managers for the "auth" type: the constructor registers the factory under that
 * type, and create builds a TeamCapellaUserManager from the configuration the parent derives from
 * the description string.
 */
package com.galtador.mde.melody.collab.adm.server.auth;

import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManagerFactory;

import org.eclipse.net4j.util.security.IUserManager;

/**
 * Factory for file based user manager.
 *
 */
public class TeamCapellaUserManagerFactory extends
		CollabFileUserManagerFactory {

	public static final String TYPE = "auth";

	/**
	 * Default constructor.
	 */
	public TeamCapellaUserManagerFactory() {
		super(TYPE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUserManager create(String description) {
		// A new manager is built on each call, so two calls with the same description give two
		// separate instances.
		return new TeamCapellaUserManager(getConfigFromDescription(description));
	}
}
