/*
 * Stand-in for the Net4j product creation exception of the host.
 */
package org.eclipse.net4j.util.factory;

/**
 * Stand-in: a factory could not make its product.
 */
public class ProductCreationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProductCreationException(String message) {
		super(message);
	}
}
