/*
 * Reads the data of a remote administration request in the same order the sender wrote it. Single
 * values are read one call each: a string, an element or a user. The lock-area and CDOID lists are
 * read as a whole by one call each. Each call consumes its bytes from the stream, so the calls
 * must follow the sender's writes one for one.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.List;

/**
 * Reads the data of a remote administration request.
 */
public interface IRemoteAdminDataInput {

	String readString() throws IOException;

	ElementObject readElement() throws IOException;

	UserDataObject readUserData() throws IOException;

	List<CDOLockAreaBuffer> readCDOLockAreaBuffers() throws IOException;

	List<CDOIDEObjectBuffer> readCDOIDEObjectBuffers() throws IOException;
}
