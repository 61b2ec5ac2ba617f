/*
 * Commits two objects to repo1 once and keeps their long IDs, then drives the durable lock signals
 * through AdminClient. Signal 101 lists lock areas, 102 gives an area's user, 100 deletes areas
 * and 103 maps object IDs to URIs. Each call to lockArea makes a new area of alice that locks the
 * first object. Areas stay in the shared repository from test to test, so the listing checks use
 * contains rather than equality.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtador.mde.melody.collab.adm.server.TestServer;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.server.IView;
import org.eclipse.emf.cdo.session.CDOSession;
import org.eclipse.emf.cdo.spi.server.InternalLockManager.LockArea;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.emf.cdo.spi.server.InternalSession;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.net4j.util.concurrent.Holder;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The durable lock signals of the ADMIN protocol, on lock areas of alice in repo1 locking the first of
 * two committed objects.
 */
class DurableLocksTest {

	/**
	 * Shared by all tests, so lock areas made by one test are still in it for the next.
	 */
	private static final InternalRepository REPO1 = TestServer.repository("repo1");

	private static long id1;

	private static long id2;

	@BeforeAll
	static void commitObjects() throws Exception {
		CDOTransaction transaction = new CDOSession(REPO1).openTransaction();
		List<EObject> objects = List.of(EcoreFactory.eINSTANCE.createEClass(), EcoreFactory.eINSTANCE.createEClass());
		transaction.getOrCreateResource("/locked").getContents().addAll(objects);
		transaction.commit();
		// The IDs are read after the commit; objectsByCDOID expects the two objects at fragments
		// /0 and /1 of the resource /locked, in list order.
		id1 = CDOIDUtil.getLong(transaction.getCDOID(objects.get(0)));
		id2 = CDOIDUtil.getLong(transaction.getCDOID(objects.get(1)));
	}

	private static LockArea lockArea() {
		return REPO1.getLockingManager().createLockArea("alice", List.of(CDOIDUtil.createLong(id1)));
	}

	private static List<List<Object>> getAllDurableLocks(String repositoryID) throws IOException {
		try (AdminClient client = new AdminClient(101, repositoryID)) {
			assertTrue(client.readAck().ok());
			// Each item is the repository ID, the durable locking ID and the user, followed by the
			// locked object IDs as longs.
			return client.readItems(3, true);
		}
	}

	@Test
	void allDurableLocks() throws IOException {
		// id1 is boxed to Long here, and readItems boxes the longs it reads the same way, so the
		// two lists compare equal.
		List<Object> buffer = List.of("repo1", lockArea().getDurableLockingID(), "alice", id1);
		assertTrue(getAllDurableLocks("repo1").contains(buffer));
		// The repository ID "---" still yields repo1's lock areas.
		assertTrue(getAllDurableLocks("---").contains(buffer));
	}

	@Test
	void userOfALockArea() throws IOException {
		try (AdminClient client = new AdminClient(102, "repo1", lockArea().getDurableLockingID())) {
			// Signal 102 sends no ack: its answer is a single string, null for an unknown durable
			// locking ID, so the test flushes and reads that string directly.
			client.out.flush();
			assertEquals("alice", client.in.readString());
		}
		try (AdminClient client = new AdminClient(102, "repo1", "unknown")) {
			client.out.flush();
			assertNull(client.in.readString());
		}
	}

	@Test
	void deleteDurableLocks() throws IOException {
		LockArea free = lockArea();
		LockArea viewed = lockArea();
		InternalSession session = REPO1.getSessionManager().openSession(null);
		// The open view on this area is what makes its deletion fail below.
		REPO1.getLockingManager().openView(session, 1, false, viewed.getDurableLockingID(), new Holder<IView>(), null);
		try (AdminClient client = new AdminClient(100)) {
			// Three entries follow; each is a repository ID, a durable locking ID, a user and the
			// int 0.
			client.out.writeInt(3);
			for (String durableLockingID : new String[] { free.getDurableLockingID(), viewed.getDurableLockingID(), "unknown" }) {
				client.out.writeString("repo1");
				client.out.writeString(durableLockingID);
				client.out.writeString("alice");
				client.out.writeInt(0);
			}
			// The server sends one ack per entry, in request order: the free area is deleted,
			// while the viewed area and the unknown ID each fail with their own message.
			assertTrue(client.readAck().ok());
			assertEquals(new AdminClient.Ack(false, MessageFormat.format(AdmServerMessages.err_cannotDeleteRepositoryViewAlreadyOpened,
					viewed.getDurableLockingID())), client.readAck());
			assertEquals(new AdminClient.Ack(false, MessageFormat.format(AdmServerMessages.err_cannotDeleteRepository, "unknown")), client.readAck());
		}
		assertTrue(free.getLocks().isEmpty());
		assertFalse(getAllDurableLocks("repo1").toString().contains(free.getDurableLockingID()));
		// The repository's only session is still the one opened here, and it is closed afterwards.
		assertEquals(Set.of(session), REPO1.getSessionManager().getSessions());
		session.close();
	}

	@Test
	void objectsByCDOID() throws IOException {
		for (String repositoryID : new String[] { "repo1", "---" }) {
			try (AdminClient client = new AdminClient(103, repositoryID)) {
				client.out.writeInt(3);
				// Each ID is sent with a null string; nothing is asserted for 999_999.
				for (long id : new long[] { id1, id2, 999_999 }) {
					client.out.writeLong(id);
					client.out.writeString(null);
				}
				assertTrue(client.readAck().ok());
				StringBuilder found = new StringBuilder();
				for (int count = client.in.readInt(); count > 0; count--) {
					found.append(client.in.readLong()).append(' ').append(client.in.readString()).append(';');
				}
				assertTrue(found.indexOf(id1 + " cdo://repo1/locked#/0;" + id2 + " cdo://repo1/locked#/1;") >= 0, found.toString());
			}
		}
	}

	@Test
	void unknownRepositoryFails() throws IOException {
		for (int signalID : new int[] { 101, 103 }) {
			try (AdminClient client = new AdminClient(signalID, "nope")) {
				// The int 0 is sent after the repository ID for both signals, and each signal
				// still fails with the repositoryDoesNotExist ack.
				client.out.writeInt(0);
				assertEquals(new AdminClient.Ack(false, NLS.bind(AdmServerMessages.err_repositoryDoesNotExist, "nope")), client.readAck());
			}
		}
	}
}
