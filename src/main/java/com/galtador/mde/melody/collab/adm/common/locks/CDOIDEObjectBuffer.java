package com.galtador.mde.melody.collab.adm.common.locks;

/**
 * A CDOID with the URI of its object, null while unknown.
 */
public class CDOIDEObjectBuffer {

	private final long cdoID;

	private final String reference;

	/**
	 * Constructor.
	 * 
	 * @param cdoID
	 *            the CDOID
	 * @param reference
	 *            the URI of the object
	 */
	public CDOIDEObjectBuffer(long cdoID, String reference) {
		this.cdoID = cdoID;
		this.reference = reference;
	}

	public long getCDOID() {
		return cdoID;
	}

	public String getReference() {
		return reference;
	}
}
