/*
 * Stand-in for the Net4j factory of the host.
 */
package org.eclipse.net4j.util.factory;

/**
 * Stand-in: makes the products of one type in one product group from a description.
 */
public abstract class Factory {

	private final String productGroup;

	private final String type;

	protected Factory(String productGroup, String type) {
		this.productGroup = productGroup;
		this.type = type;
	}

	public String getProductGroup() {
		return productGroup;
	}

	public String getType() {
		return type;
	}

	public abstract Object create(String description) throws ProductCreationException;
}
