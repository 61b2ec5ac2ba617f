/*
 * Writes the response formats over a Net4j ExtendedDataOutputStream. Each collection is written as
 * its size, then the fields of each item in a fixed order. The lock-area and CDOID layouts match
 * what RemoteAdminDataInput reads back. Nothing is buffered here, so the bytes reach the stream in
 * exactly the order of the calls.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Writes remote administration data to a Net4j stream: a list is its count, then its items.
 */
public class RemoteAdminDataOutput implements IRemoteAdminDataOutput {

	private final ExtendedDataOutputStream out;

	/**
	 * Constructor.
	 * 
	 * @param out
	 *            the stream of the response
	 */
	public RemoteAdminDataOutput(ExtendedDataOutputStream out) {
		this.out = out;
	}

	@Override
	public void writeAknowledgement(AcknowledgmentObject ack) throws IOException {
		// The status comes first, then the message string.
		out.writeBoolean(ack.isStatusOk());
		out.writeString(ack.getMessage());
	}

	@Override
	public void writeElements(Collection<ElementObject> elements) throws IOException {
		// The size prefix lets the reader know how many groups of three strings follow.
		out.writeInt(elements.size());
		for (ElementObject element : elements) {
			out.writeString(element.getProductGroup());
			out.writeString(element.getType());
			out.writeString(element.getDescription());
		}
	}

	@Override
	public void writeUsersData(Collection<UserDataObject> users) throws IOException {
		out.writeInt(users.size());
		for (UserDataObject user : users) {
			out.writeString(user.getUserID());
			// Each password is sent as a plain string; new String(char[]) needs a non-null array,
			// so every user given here must carry a password.
			out.writeString(new String(user.getPassword()));
		}
	}

	@Override
	public void writeCDOLockAreaBuffers(Collection<CDOLockAreaBuffer> buffers) throws IOException {
		out.writeInt(buffers.size());
		for (CDOLockAreaBuffer buffer : buffers) {
			out.writeString(buffer.getRepositoryID());
			out.writeString(buffer.getDurableLockingID());
			out.writeString(buffer.getUserID());
			// Example: an area that locks CDOIDs 5 and 9 is written as its three strings, then 2,
			// then 5, then 9.
			out.writeInt(buffer.getLockedCDOIDs().size());
			for (long cdoID : buffer.getLockedCDOIDs()) {
				out.writeLong(cdoID);
			}
		}
	}

	@Override
	public void writeCDOIDEObjectBuffers(Collection<CDOIDEObjectBuffer> buffers) throws IOException {
		out.writeInt(buffers.size());
		for (CDOIDEObjectBuffer buffer : buffers) {
			out.writeLong(buffer.getCDOID());
			out.writeString(buffer.getReference());
		}
	}
}
