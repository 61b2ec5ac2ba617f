/*
 * Handles an add-user request: the parent reads the element and repository ID, this class then
 * reads the user data, and once the parent has found and accepted a user manager the user is added
 * to it.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

/**
 * Indication for adding new user.
 *
 */
public final class AddUserIndication extends AbstractGetUserManagerIndication {
	private UserDataObject _user;

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            : the protocol instance
	 */
	public AddUserIndication(RemoteAdminServerProtocol protocol) {
		super(protocol);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void getIndicatingData(IRemoteAdminDataInput in) throws IOException {
		// Called by the parent's indicating after the element and repository ID are read, so the
		// user data must follow them in the request.
		_user = in.readUserData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doResponding(IRemoteAdminDataOutput out) throws IOException {
		// Runs only after an ok acknowledgment, which the parent gives only once userManager is
		// set; nothing is written after that acknowledgment.
		userManager.addUser(_user.getUserID(), _user.getPassword());
	}
}
