/*
 * Writes the data of a response. An acknowledgment takes one call, and a collection of elements,
 * users, lock areas, or CDOIDs with their URIs takes one call for the whole collection. The
 * lock-area and CDOID collections are written in the format that RemoteAdminDataInput reads back,
 * so a change to either format must be made on both sides.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.Collection;

/**
 * Writes the data of a remote administration response.
 */
public interface IRemoteAdminDataOutput {

	void writeAknowledgement(AcknowledgmentObject ack) throws IOException;

	void writeElements(Collection<ElementObject> elements) throws IOException;

	void writeUsersData(Collection<UserDataObject> users) throws IOException;

	void writeCDOLockAreaBuffers(Collection<CDOLockAreaBuffer> buffers) throws IOException;

	void writeCDOIDEObjectBuffers(Collection<CDOIDEObjectBuffer> buffers) throws IOException;
}
