/*
 * Deletes durable lock areas on request: it reads a list of lock-area buffers and, for each one,
 * opens a temporary server session, opens a view on the lock area, unlocks through that view,
 * closes it and deletes the area. Each buffer yields exactly one acknowledgment, collected in
 * input order and written only after the whole loop, so replies match requests by position. A
 * missing repository, an IllegalStateException or any other exception fails only that entry and
 * the loop goes on.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.IView;
import org.eclipse.emf.cdo.server.StoreThreadLocal;
import org.eclipse.emf.cdo.spi.server.InternalLockManager;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.emf.cdo.spi.server.InternalSession;
import org.eclipse.emf.cdo.spi.server.InternalView;
import org.eclipse.net4j.util.concurrent.Holder;
import org.eclipse.net4j.util.container.IPluginContainer;

/**
 * Signal for delete durable lock.
 *
 */
public final class DeleteDurableLocksIndication extends AbstractRemoteAdminIndicationWithResponse {

	/**
	 * List of durable locks which should be deleted.
	 */
	private List<CDOLockAreaBuffer> _durableLocksToDelete;

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            instance
	 */
	public DeleteDurableLocksIndication(RemoteAdminServerProtocol protocol) {
		// Signal ID 100 identifies this request to the protocol.
		super(protocol, (short) 100);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void indicating(IRemoteAdminDataInput in) throws IOException {
		_durableLocksToDelete = in.readCDOLockAreaBuffers();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void responding(IRemoteAdminDataOutput out) throws IOException {
		List<AcknowledgmentObject> acknowledgments = new ArrayList<AcknowledgmentObject>();

		for (CDOLockAreaBuffer current : _durableLocksToDelete) {
			InternalRepository repository = (InternalRepository) CDOServerUtil.getRepository(IPluginContainer.INSTANCE,
					current.getRepositoryID());
			// An unknown repository fails this entry before any session is opened; continue skips
			// the try block, so there is nothing to release.
			if (repository == null) {
				acknowledgments.add(new AcknowledgmentObject(false,
						MessageFormat.format(AdmServerMessages.err_repositoryDoesNotExist, current.getRepositoryID())));
				continue;
			}
			// openSession(null) gives a server-side session that is put in StoreThreadLocal, so
			// store access during the lock operations below runs under it.
			InternalSession internalSession = repository.getSessionManager().openSession(null);
			StoreThreadLocal.setSession(internalSession);

			try {
				InternalLockManager lockManager = repository.getLockingManager();
				// Any exception from this lookup is caught below and turns into a failed
				// acknowledgment for this entry only.
				lockManager.getLockArea(current.getDurableLockingID());

				Holder<IView> viewHolder = new Holder<IView>();
				// The lock manager hands the opened view back through viewHolder rather than as a
				// return value.
				lockManager.openView(internalSession, 0, false,
						current.getDurableLockingID(), viewHolder, null);
				InternalView view = (InternalView) viewHolder.get();

				repository.unlock(view, null, null, false);
				view.close();

				lockManager.deleteLockArea(current.getDurableLockingID());

				// A success carries the fixed text "---" instead of a message.
				acknowledgments.add(new AcknowledgmentObject(true, "---"));
			} catch (IllegalStateException ise) {
				// An IllegalStateException is reported as the view on this lock area already being
				// open, with the durable locking ID in the text.
				acknowledgments.add(new AcknowledgmentObject(false, MessageFormat.format(
						AdmServerMessages.err_cannotDeleteRepositoryViewAlreadyOpened, current.getDurableLockingID())));
			} catch (Exception e) {
				acknowledgments.add(new AcknowledgmentObject(false, MessageFormat.format(
						AdmServerMessages.err_cannotDeleteRepository, current.getDurableLockingID())));
			} finally {
				// Always release and close, even if an error occurred
				StoreThreadLocal.release();
				// The finally block runs for each entry, so the thread-local session is released
				// and the per-entry session closed even after a failure.
				internalSession.close();
			}
		}

		// Written after all entries are handled, one acknowledgment per buffer in input order.
		for (AcknowledgmentObject ack : acknowledgments) {
			out.writeAknowledgement(ack);
		}
	}

}
