/*
 * Serves the remove-user request. It reads a user ID string from the incoming data, then asks the
 * inherited user manager to remove that user. The field is filled when the request is read and
 * used when responding, so reading must come first.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

/**
 * Remove user signal indication.
 * 
 */
public final class RemoveUserIndication extends AbstractGetUserManagerIndication {

    /**
     * This stays null until getIndicatingData has run.
     */
    private String userID;

    /**
     * Ctor.
     * 
     * @param protocol this signal protocol.
     */
    public RemoveUserIndication(RemoteAdminServerProtocol protocol) {
        super(protocol);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galtador.mde.melody.collab.adm.server.protocol.AbstractGetUserManagerIndication#getIndicatingData(com.galtador.mde.melody
     *      .collab.adm.common.protocol.IRemoteAdminDataInput).
     */
    @Override
    protected void getIndicatingData(IRemoteAdminDataInput in) throws IOException {
        // The string is stored exactly as received, with no check for empty or unknown IDs.
        userID = in.readString();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galtador.mde.melody.collab.adm.server.protocol.AbstractGetUserManagerIndication#doResponding(com.galtador.mde.melody.collab
     *      .adm.common.protocol.IRemoteAdminDataOutput).
     */
    @Override
    protected void doResponding(IRemoteAdminDataOutput out) throws IOException {
        // Nothing is written to the output, so the reply carries no data from this class.
        userManager.removeUser(userID);
    }

}
