package com.galtador.mde.melody.collab.adm.server.auth;

import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManager;
import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManagerConfig;

import java.util.Collections;
import java.util.Map;

/**
 * A user manager compatible with CDO/Net4j framework.
 *
 */
public class TeamCapellaUserManager extends CollabFileUserManager implements
		ITeamCapellaUserManager {

	/**
	 * Default constructor.
	 * 
	 * @param config
	 *            : the configuration of this user manager.
	 */
	public TeamCapellaUserManager(CollabFileUserManagerConfig config) {
		super(config);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, char[]> getUsers() {
		return Collections.unmodifiableMap(users);
	}

}
