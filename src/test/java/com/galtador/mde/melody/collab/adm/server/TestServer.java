package com.galtador.mde.melody.collab.adm.server;

import fr.brarivan.dsl.viewpoint.collab.server.StandInServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.net4j.util.container.IPluginContainer;

/**
 * The host start, booted once per test JVM on free ports, with the users alice and bob and the
 * repositories repo1 and repo2.
 */
public final class TestServer {

	public static final Path USERS_FILE;

	public static final StandInServer SERVER;

	static {
		try {
			USERS_FILE = Files.createTempDirectory("adm").resolve("users.txt"); //$NON-NLS-1$ //$NON-NLS-2$
			Files.write(USERS_FILE, List.of("alice=a1", "bob=b2")); //$NON-NLS-1$ //$NON-NLS-2$
			SERVER = StandInServer.start(0, 0, USERS_FILE.toString(), "repo1", "repo2"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private TestServer() {
	}

	public static InternalRepository repository(String name) {
		return (InternalRepository) CDOServerUtil.getRepository(IPluginContainer.INSTANCE, name);
	}
}
