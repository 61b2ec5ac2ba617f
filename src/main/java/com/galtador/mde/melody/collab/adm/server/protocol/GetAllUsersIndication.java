/*
 * Returns the user list of a selected user manager: the parent resolves the manager from a
 * repository ID or an element, this class refuses any manager that is not an
 * ITeamCapellaUserManager, and for accepted ones writes every username with its password as user
 * data.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.auth.ITeamCapellaUserManager;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.net4j.util.security.IUserManager;
import org.eclipse.osgi.util.NLS;

/**
 * Signal for get all users.
 *
 */
public final class GetAllUsersIndication extends AbstractGetUserManagerIndication {

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            the instance
	 */
	public GetAllUsersIndication(RemoteAdminServerProtocol protocol) {
		super(protocol);
	}

	/**
	 * Only user managers able to list their users are accepted.
	 */
	@Override
	protected AcknowledgmentObject doExtraCheckOnUserManager(IUserManager userManager) {
		// Only the manager's type decides here; the error text names the element type even when
		// the manager was found through a repository ID.
		return new AcknowledgmentObject(userManager instanceof ITeamCapellaUserManager,
				NLS.bind(AdmServerMessages.err_requestNotAvailableForSuchUserManager, element.getType()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doResponding(IRemoteAdminDataOutput out) throws IOException {
		// The cast holds because doResponding runs only after doExtraCheckOnUserManager accepted
		// the manager.
		ITeamCapellaUserManager collabUserManager = (ITeamCapellaUserManager) userManager;

		Map<String, char[]> users = collabUserManager.getUsers();
		// Sized to the map so the list never grows; entries keep the map's iteration order.
		List<UserDataObject> usersDataToSend = new ArrayList<UserDataObject>(users.size());
		for (Map.Entry<String, char[]> entry : users.entrySet()) {
			// Each entry becomes one UserDataObject from the username key and its char[] password
			// value.
			usersDataToSend.add(new UserDataObject(entry.getKey(), entry.getValue()));
		}
		out.writeUsersData(usersDataToSend);
	}
}
