/*
 * Reads the request formats over a Net4j ExtendedDataInputStream. Every list is an int count
 * followed by that many items, and every object is read field by field in a fixed order that
 * mirrors RemoteAdminDataOutput. The class holds no state other than the stream, so each call
 * simply continues from where the previous one stopped.
 */
package com.galtador.mde.melody.collab.adm.common.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;

/**
 * Reads remote administration data from a Net4j stream: a list is its count, then its items.
 */
public class RemoteAdminDataInput implements IRemoteAdminDataInput {

	private final ExtendedDataInputStream in;

	/**
	 * Constructor.
	 * 
	 * @param in
	 *            the stream of the request
	 */
	public RemoteAdminDataInput(ExtendedDataInputStream in) {
		this.in = in;
	}

	@Override
	public String readString() throws IOException {
		return in.readString();
	}

	@Override
	public ElementObject readElement() throws IOException {
		// Array initializers are evaluated left to right, so the three strings are taken as
		// product group, type and description, in the same order that writeElements writes each
		// element.
		return new ElementObject(new String[] { in.readString(), in.readString(), in.readString() });
	}

	@Override
	public UserDataObject readUserData() throws IOException {
		String userID = in.readString();
		String password = in.readString();
		// A null password string stays null instead of failing on toCharArray.
		return new UserDataObject(userID, password == null ? null : password.toCharArray());
	}

	@Override
	public List<CDOLockAreaBuffer> readCDOLockAreaBuffers() throws IOException {
		// Layout example: count 1, then "repo1", the locking ID and the user as three strings,
		// then a lock count of 2, then two longs.
		int count = in.readInt();
		List<CDOLockAreaBuffer> buffers = new ArrayList<CDOLockAreaBuffer>(count);
		for (int i = 0; i < count; i++) {
			String repositoryID = in.readString();
			String durableLockingID = in.readString();
			String userID = in.readString();
			// The inner count tells how many longs belong to this area before the next area's
			// strings begin.
			int lockCount = in.readInt();
			List<Long> lockedIDs = new ArrayList<Long>(lockCount);
			for (int j = 0; j < lockCount; j++) {
				lockedIDs.add(in.readLong());
			}
			buffers.add(new CDOLockAreaBuffer(repositoryID, durableLockingID, userID, lockedIDs));
		}
		return buffers;
	}

	@Override
	public List<CDOIDEObjectBuffer> readCDOIDEObjectBuffers() throws IOException {
		int count = in.readInt();
		List<CDOIDEObjectBuffer> buffers = new ArrayList<CDOIDEObjectBuffer>(count);
		for (int i = 0; i < count; i++) {
			// The long comes before the URI on the stream, so it is read first, into a local
			// variable.
			long cdoID = in.readLong();
			buffers.add(new CDOIDEObjectBuffer(cdoID, in.readString()));
		}
		return buffers;
	}
}
