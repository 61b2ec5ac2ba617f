/*
 * Answers a request for the elements registered under a product group: it reads the group ID,
 * looks up the registered elements and writes a failing acknowledgment when there are none.
 * Otherwise each element is sent as an ElementObject built from the key the plugin container holds
 * for it.
 */
package com.galtador.mde.melody.collab.adm.server.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.server.messages.AdmServerMessages;
import com.galtador.mde.melody.collab.adm.services.utils.CollabAdminServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Indication for getting elements
 *
 */
public final class GetElementsIndication extends AbstractRemoteAdminIndicationWithResponse {

	/**
	 * The unique identifier of the product group for which requested elements are registered.
	 */
	private String productGroupID;

	/**
	 * Constructor with protocol.
	 * 
	 * @param protocol
	 *            Instance of protocol.
	 */
	public GetElementsIndication(RemoteAdminServerProtocol protocol) {
		// Signal ID 1001 identifies this request to the protocol.
		super(protocol, (short) 1001);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void indicating(IRemoteAdminDataInput in) throws IOException {
		productGroupID = in.readString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void responding(IRemoteAdminDataOutput out) throws IOException {
		Collection<Object> elements = CollabAdminServices.getRegisteredElementForProductGroup(productGroupID);
		// An empty collection fails with err_noElementRegisteredForProductGroup bound to the group
		// ID; a group with three elements gives an ok status followed by three ElementObjects.
		AcknowledgmentObject ack = new AcknowledgmentObject(!elements.isEmpty(),
				NLS.bind(AdmServerMessages.err_noElementRegisteredForProductGroup, productGroupID));
		out.writeAknowledgement(ack);

		if (ack.isStatusOk()) {
			List<ElementObject> eltsToSend = new ArrayList<ElementObject>(elements.size());
			for (Object element : elements) {
				// Only the container's key for the element is sent; user-manager requests read
				// back an ElementObject and use its type and description to find a manager.
				eltsToSend.add(new ElementObject(CollabAdminServices.getPluginContainer().getElementKey(element)));
			}
			out.writeElements(eltsToSend);
		}
	}
}
