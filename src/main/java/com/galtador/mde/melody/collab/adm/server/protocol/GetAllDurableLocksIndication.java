/*
 * Lists durable lock areas for one repository or for all: the request carries a repository ID,
 * where "---" means every repository. An acknowledgment is always written first, and only when its
 * status is ok does the lock list follow, gathered per repository name through DurableLockServices
 * into one set.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;
import com.galtador.mde.melody.collab.adm.services.durablelock.DurableLockServices;
import com.galtador.mde.melody.collab.adm.services.utils.CollabAdminServices;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.osgi.util.NLS;

/**
 * Signal for get all durable locks.
 *
 */
public final class GetAllDurableLocksIndication extends AbstractRemoteAdminIndicationWithResponse {

	/**
	 * The name of the repository used for filtering locks.
	 */
	private String _repositoryID = "---"; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param protocol
	 *            Instance of protocol.
	 */
	public GetAllDurableLocksIndication(RemoteAdminServerProtocol protocol) {
		// Signal ID 101 identifies this request to the protocol.
		super(protocol, (short) 101);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void indicating(IRemoteAdminDataInput in) throws IOException {
		// Overwrites the "---" default with whatever the client sends, so "---" must be sent
		// explicitly to ask for all repositories.
		_repositoryID = in.readString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void responding(IRemoteAdminDataOutput out) throws IOException {
		Collection<IRepository> repositories = new HashSet<IRepository>();
		AcknowledgmentObject ack;
		// With "---" and two repositories both are scanned; with none, the acknowledgment fails
		// with err_noRepositoryAvailable and nothing more is written. Any other string, even an
		// empty one, is looked up as a single repository.
		if (_repositoryID.equals("---")) { //$NON-NLS-1$
			repositories.addAll(CollabAdminServices.getAllRepositories());
			// The message goes with the status whether or not it is ok; only the status decides
			// whether locks follow.
			ack = new AcknowledgmentObject(!repositories.isEmpty(), AdmServerMessages.err_noRepositoryAvailable);
		} else {
			IRepository repository = CollabAdminServices.getRepository(_repositoryID);
			ack = new AcknowledgmentObject(repository != null,
					NLS.bind(AdmServerMessages.err_repositoryDoesNotExist, _repositoryID));
			if (repository != null) {
				repositories.add(repository);
			}
		}
		out.writeAknowledgement(ack);

		if (ack.isStatusOk()) {
			// A HashSet keeps buffers that are equal by their equals only once across
			// repositories, and the written order is not defined.
			Collection<CDOLockAreaBuffer> durableLocks = new HashSet<CDOLockAreaBuffer>();
			for (IRepository repository : repositories) {
				durableLocks.addAll(DurableLockServices.getLocks(repository.getName()));
			}
			out.writeCDOLockAreaBuffers(durableLocks);
		}
	}
}
