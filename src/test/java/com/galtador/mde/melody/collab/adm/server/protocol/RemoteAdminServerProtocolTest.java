/*
 * Drives the ADMIN signals on elements and users through AdminClient: 1001 lists the elements of a
 * product group, 201 lists users, 202 adds a user and 204 removes one. Each user request names a
 * user manager by product group, type and users file, plus a repository ID that may be empty. The
 * ordered tests list, then add, then remove, all on the shared users file; with JUnit's order
 * annotation the tests without @Order run after them. It also checks that the echo signal from
 * EchoSignalReactorProvider answers, while signals that no one handles get no answer.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtador.mde.melody.collab.adm.server.TestServer;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;
import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManager;
import fr.brarivan.dsl.viewpoint.collab.server.usermgmt.api.manager.CollabFileUserManagerConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.ISessionManager;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.net4j.util.container.IPluginContainer;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The elements and user signals of the ADMIN protocol, and its signals beyond the built-in ones; the
 * user signals run in order, since they change the users.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RemoteAdminServerProtocolTest {

	private static final String USER_MANAGERS = "org.eclipse.net4j.userManagers";

	/**
	 * The users file path as text, which is the description that names the user manager element.
	 */
	private static final String USERS_FILE = TestServer.USERS_FILE.toString();

	private static List<List<Object>> listUsers(String repositoryID) throws IOException {
		try (AdminClient client = new AdminClient(201, USER_MANAGERS, "auth", USERS_FILE, repositoryID)) {
			assertTrue(client.readAck().ok());
			// Users come back as pairs of name and password, with no long lists.
			return client.readItems(2, false);
		}
	}

	@Test
	void elements() throws IOException {
		try (AdminClient client = new AdminClient(1001, USER_MANAGERS)) {
			assertTrue(client.readAck().ok());
			// The only element registered in that group is the "auth" user manager on the users
			// file.
			assertEquals(List.of(List.of(USER_MANAGERS, "auth", USERS_FILE)), client.readItems(3, false));
		}
		try (AdminClient client = new AdminClient(1001, "none")) {
			assertEquals(new AdminClient.Ack(false, NLS.bind(AdmServerMessages.err_noElementRegisteredForProductGroup, "none")), client.readAck());
		}
	}

	@Test
	@Order(1)
	void listUsersByElementOrByRepository() throws IOException {
		List<List<Object>> users = List.of(List.of("alice", "a1"), List.of("bob", "b2"));
		// The empty repository ID and repo1 give the same users, in file order.
		assertEquals(users, listUsers(""));
		assertEquals(users, listUsers("repo1"));
	}

	@Test
	void userRequestsWithoutAUserManagerFail() throws IOException {
		try (AdminClient client = new AdminClient(201, USER_MANAGERS, "auth", USERS_FILE, "nope")) {
			assertEquals(new AdminClient.Ack(false, NLS.bind(AdmServerMessages.err_repositoryDoesNotExist, "nope")), client.readAck());
		}
		// A wrong type, or the right type on another file, identifies no user manager.
		for (String[] element : new String[][] { { "file", USERS_FILE }, { "auth", "other.txt" } }) {
			try (AdminClient client = new AdminClient(201, USER_MANAGERS, element[0], element[1], "")) {
				assertEquals(new AdminClient.Ack(false, NLS.bind(AdmServerMessages.err_noUserManagerIdentified, element[0], element[1])),
						client.readAck());
			}
		}
		// Registers a repository "plain" whose user manager is a CollabFileUserManager on the same
		// file, and it stays in the container for the tests that follow. Naming "plain" makes
		// signal 201 refuse the request for type "auth".
		IPluginContainer.INSTANCE.putElement(CDOServerUtil.PRODUCT_GROUP_REPOSITORIES, "default", "plain", new InternalRepository("plain",
				new ISessionManager(new CollabFileUserManager(new CollabFileUserManagerConfig(TestServer.USERS_FILE)))));
		try (AdminClient client = new AdminClient(201, USER_MANAGERS, "auth", USERS_FILE, "plain")) {
			assertEquals(new AdminClient.Ack(false, NLS.bind(AdmServerMessages.err_requestNotAvailableForSuchUserManager, "auth")), client.readAck());
		}
	}

	@Test
	@Order(2)
	void addUser() throws IOException {
		// Adds carol with password c3, then checks both the listing and the "carol=c3" line in the
		// file.
		try (AdminClient client = new AdminClient(202, USER_MANAGERS, "auth", USERS_FILE, "", "carol", "c3")) {
			assertTrue(client.readAck().ok());
		}
		assertTrue(listUsers("").contains(List.of("carol", "c3")));
		assertTrue(Files.readAllLines(TestServer.USERS_FILE).contains("carol=c3"));
	}

	@Test
	@Order(3)
	void removeUser() throws IOException {
		// Removes bob, then checks both the listing and the raw file text.
		try (AdminClient client = new AdminClient(204, USER_MANAGERS, "auth", USERS_FILE, "", "bob")) {
			assertTrue(client.readAck().ok());
		}
		assertFalse(listUsers("").toString().contains("bob"));
		assertFalse(Files.readString(TestServer.USERS_FILE).contains("bob"));
	}

	@Test
	void signalsBeyondTheBuiltInOnes() throws IOException {
		try (AdminClient client = new AdminClient(EchoSignalReactorProvider.ECHO_SIGNAL, "hello")) {
			// The echo signal sends no ack; its whole answer is the upper-cased string.
			client.out.flush();
			assertEquals("HELLO", client.in.readString());
		}
		for (int unanswered : new int[] { 1000, 3001 }) {
			try (AdminClient client = new AdminClient(unanswered)) {
				client.out.flush();
				// A read returning -1 means the stream ended with no answer, whereas a socket that
				// stayed open but silent would time out with an exception instead.
				assertEquals(-1, client.in.read());
			}
		}
	}
}
