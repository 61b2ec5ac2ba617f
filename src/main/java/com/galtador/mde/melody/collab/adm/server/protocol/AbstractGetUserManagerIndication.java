package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;
import com.galtador.mde.melody.collab.adm.services.utils.CollabAdminServices;

import java.io.IOException;

import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.net4j.util.StringUtil;
import org.eclipse.net4j.util.security.IAuthenticator;
import org.eclipse.net4j.util.security.IUserManager;
import org.eclipse.osgi.util.NLS;

/**
 * Abstract class for all subclass which needs for processing an instance of {@link IUserManager}.
 *
 */
public abstract class AbstractGetUserManagerIndication extends AbstractRemoteAdminIndicationWithResponse {

	protected ElementObject element;
	protected IUserManager userManager;

	private String repositoryID;

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            : the protocol instance
	 */
	public AbstractGetUserManagerIndication(RemoteAdminServerProtocol protocol) {
		super(protocol, (short) 201);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void indicating(IRemoteAdminDataInput in) throws IOException {
		this.element = in.readElement();
		this.repositoryID = in.readString();
		getIndicatingData(in);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void responding(IRemoteAdminDataOutput out) throws IOException {
		AcknowledgmentObject ack = null;

		if (CollabAdminServices.getRegisteredUserManagers().isEmpty()) {
			ack = new AcknowledgmentObject(false, AdmServerMessages.err_noUserManagerRegistered);
		}

		if (ack == null) {
			if (!StringUtil.isEmpty(repositoryID)) {
				IRepository repository = CollabAdminServices.getRepository(repositoryID);
				ack = new AcknowledgmentObject(repository != null,
						NLS.bind(AdmServerMessages.err_repositoryDoesNotExist, repositoryID));
				if (repository != null) {
					IAuthenticator authenticator = repository.getSessionManager().getAuthenticator();
					if (authenticator instanceof IUserManager) {
						this.userManager = (IUserManager) authenticator;
					} else {
						ack = new AcknowledgmentObject(false,
								NLS.bind(AdmServerMessages.err_noUserManagerIdentified, repositoryID, repositoryID));
					}
				}
			} else {
				this.userManager = CollabAdminServices.getUserManager(element.getType(), element.getDescription());
				if (this.userManager == null) {
					ack = new AcknowledgmentObject(false, NLS.bind(AdmServerMessages.err_noUserManagerIdentified,
							element.getType(), element.getDescription()));
				}
			}
		}

		if (ack == null || ack.isStatusOk()) {
			ack = doExtraCheckOnUserManager(userManager);
		}

		out.writeAknowledgement(ack);
		if (ack != null && ack.isStatusOk()) {
			doResponding(out);
		}
	}

	/**
	 * Here should be done any extra check such as check if the user manager is compatible with custom requirement of
	 * the child indication and the returned acknowledgment object should be an instance of
	 * {@link AcknowledgmentObject}.
	 * 
	 * @param userManager
	 *            the found user manager
	 * @return AcknowledgmentObject instance with corresponding status. If the status is ok, {@link #doResponding} will
	 *         be called otherwise the indication stops here.
	 */
	protected AcknowledgmentObject doExtraCheckOnUserManager(IUserManager userManager) {
		return new AcknowledgmentObject(true, "");
	}

	protected void getIndicatingData(IRemoteAdminDataInput in) throws IOException {
	}

	/**
	 * Writes the response once the user manager has been found and checked.
	 * 
	 * @param out
	 *            the output to write to
	 * @throws IOException
	 *             if writing fails
	 */
	protected abstract void doResponding(IRemoteAdminDataOutput out) throws IOException;

}
