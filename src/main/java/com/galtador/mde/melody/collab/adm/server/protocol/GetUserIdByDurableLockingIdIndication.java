/*
 * Looks up the user linked to a durable locking ID in a named repository: it reads the repository
 * name, then the locking ID, and writes back the single string DurableLockServices returns. Unlike
 * the other indications it uses plain Net4j streams and writes no acknowledgment.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.services.durablelock.DurableLockServices;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * This indication allows a client to retrieve the userId associated to a repository and a durableLockingId.
 */
public class GetUserIdByDurableLockingIdIndication extends IndicationWithResponse {

	private String repositoryName = null;
	private String durableLockingId = null;

	public GetUserIdByDurableLockingIdIndication(SignalProtocol<?> protocol) {
		super(protocol, (short) 102);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception {
		// The client must send the repository name first, then the durable locking ID.
		repositoryName = in.readString();
		durableLockingId = in.readString();
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception {
		// The reply is only this string from DurableLockServices, with no status before it.
		String userId = DurableLockServices.getUserId(repositoryName, durableLockingId);
		out.writeString(userId);
	}

}
