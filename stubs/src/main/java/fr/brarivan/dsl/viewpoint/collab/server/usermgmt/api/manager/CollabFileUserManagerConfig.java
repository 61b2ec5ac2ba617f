/*
 * Stand-in for the host's file user manager: its configuration.
 */
package fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager;

import java.nio.file.Path;

/**
 * Stand-in: the users file, with one "user=password" line per user.
 */
public class CollabFileUserManagerConfig {

	private final Path usersFile;

	public CollabFileUserManagerConfig(Path usersFile) {
		this.usersFile = usersFile;
	}

	public Path getUsersFile() {
		return usersFile;
	}
}
