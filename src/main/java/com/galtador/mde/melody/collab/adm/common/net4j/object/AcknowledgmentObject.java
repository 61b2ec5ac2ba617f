package com.galtador.mde.melody.collab.adm.common.net4j.object;

/**
 * The status of a request, with the message that tells why it failed.
 */
public class AcknowledgmentObject {

	private final boolean statusOk;

	private final String message;

	/**
	 * Constructor.
	 * 
	 * @param statusOk
	 *            whether the request succeeded
	 * @param message
	 *            the message of the status
	 */
	public AcknowledgmentObject(boolean statusOk, String message) {
		this.statusOk = statusOk;
		this.message = message;
	}

	public boolean isStatusOk() {
		return statusOk;
	}

	public String getMessage() {
		return message;
	}
}
