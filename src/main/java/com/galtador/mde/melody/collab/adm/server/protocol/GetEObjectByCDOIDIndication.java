/*
 * Resolves CDO IDs sent by a client into object buffers: the request names a repository, or "---"
 * for all, followed by a list of CDOIDEObjectBuffer entries. After the acknowledgment, an
 * AdminCDOSession is opened per selected repository, LockServices looks the objects up through
 * that session's transaction, and all results are appended to one list written back at the end.
 * Each session is cleaned up even when the lookup throws.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;
import com.galtador.mde.melody.collab.adm.services.durablelock.LockServices;
import com.galtador.mde.melody.collab.adm.services.utils.AdminCDOSession;
import com.galtador.mde.melody.collab.adm.services.utils.CollabAdminServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.osgi.util.NLS;

/**
 * Signal for getting EObject as reference by CDOID.
 *
 */
public final class GetEObjectByCDOIDIndication extends AbstractRemoteAdminIndicationWithResponse {

	/**
	 * The name of the repository used to open the session.
	 */
	private String repositoryID = "---";

	/**
	 * List of CDOIDs for which we want to get corresponding EObject.
	 */
	private List<CDOIDEObjectBuffer> cdoIdEObjects = new ArrayList<CDOIDEObjectBuffer>();

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            Instance of protocol.
	 */
	public GetEObjectByCDOIDIndication(RemoteAdminServerProtocol protocol) {
		// Signal ID 103 identifies this request to the protocol.
		super(protocol, (short) 103);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void indicating(IRemoteAdminDataInput in) throws IOException {
		// The repository ID must come before the buffer list in the request.
		this.repositoryID = in.readString();
		this.cdoIdEObjects = in.readCDOIDEObjectBuffers();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void responding(IRemoteAdminDataOutput out) throws IOException {
		// A HashSet, so with several repositories the order of their results in the reply is not
		// defined.
		Collection<IRepository> repositories = new HashSet<IRepository>();
		AcknowledgmentObject ack;
		// "---" selects every repository; an empty set fails with err_noRepositoryAvailable and
		// nothing further is written.
		if (repositoryID.equals("---")) { //$NON-NLS-1$
			repositories.addAll(CollabAdminServices.getAllRepositories());
			ack = new AcknowledgmentObject(!repositories.isEmpty(), AdmServerMessages.err_noRepositoryAvailable);
		} else {
			IRepository repository = CollabAdminServices.getRepository(repositoryID);
			ack = new AcknowledgmentObject(repository != null,
					NLS.bind(AdmServerMessages.err_repositoryDoesNotExist, repositoryID));
			if (repository != null) {
				repositories.add(repository);
			}
		}
		out.writeAknowledgement(ack);

		if (ack.isStatusOk()) {
			List<CDOIDEObjectBuffer> response = new ArrayList<CDOIDEObjectBuffer>();
			for (IRepository repository : repositories) {
				// Stays null if the constructor throws, so the finally block skips cleanUp for a
				// session that never opened.
				AdminCDOSession adminSession = null;
				try {
					adminSession = new AdminCDOSession(repository.getName());
					// The same ID list is queried against each selected repository and the results
					// are concatenated.
					response.addAll(LockServices.getEObjects(adminSession.getTransaction(), cdoIdEObjects));
				} finally {
					if (adminSession != null) {
						// If getEObjects throws, cleanUp still runs and the exception leaves
						// responding after the acknowledgment has been written.
						adminSession.cleanUp();
					}
				}
			}
			// Written whenever the acknowledgment is ok, even when the list is empty.
			out.writeCDOIDEObjectBuffers(response);
		}
	}
}
