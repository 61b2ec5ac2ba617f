package com.galtador.mde.melody.collab.adm.common.net4j.object;

/**
 * An element of the plug-in container, by its product group, type and description.
 */
public class ElementObject {

	private final String productGroup;

	private final String type;

	private final String description;

	/**
	 * Constructor.
	 * 
	 * @param elementKey
	 *            the product group, type and description of the element
	 */
	public ElementObject(String[] elementKey) {
		this.productGroup = elementKey[0];
		this.type = elementKey[1];
		this.description = elementKey[2];
	}

	public String getProductGroup() {
		return productGroup;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}
}
