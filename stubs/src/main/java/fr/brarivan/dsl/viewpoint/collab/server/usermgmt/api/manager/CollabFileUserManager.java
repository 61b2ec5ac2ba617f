/*
 * Stand-in for the host's file user manager: users loaded from a file, saved to it on change.
 */
package fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.net4j.util.security.IAuthenticator;
import org.eclipse.net4j.util.security.IUserManager;

/**
 * Stand-in: the users of a "user=password" file.
 */
public class CollabFileUserManager implements IUserManager, IAuthenticator {

	protected Map<String, char[]> users = new LinkedHashMap<>();

	private final CollabFileUserManagerConfig config;

	public CollabFileUserManager(CollabFileUserManagerConfig config) {
		this.config = config;
		try {
			for (String line : Files.readAllLines(config.getUsersFile())) {
				int separator = line.indexOf('=');
				if (separator > 0) {
					users.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim().toCharArray());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public synchronized void addUser(String userID, char[] password) {
		users.put(userID, password);
		save();
	}

	@Override
	public synchronized void removeUser(String userID) {
		users.remove(userID);
		save();
	}

	private void save() {
		List<String> lines = new ArrayList<>();
		users.forEach((userID, password) -> lines.add(userID + "=" + new String(password))); //$NON-NLS-1$
		try {
			Files.write(config.getUsersFile(), lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
