/*
 * Stand-in for the Net4j server protocol factory of the host.
 */
package org.eclipse.spi.net4j;

import org.eclipse.net4j.util.factory.Factory;

/**
 * Stand-in: a factory of the server protocols of one type.
 */
public abstract class ServerProtocolFactory extends Factory {

	public static final String PRODUCT_GROUP = "org.eclipse.net4j.serverProtocols"; //$NON-NLS-1$

	public ServerProtocolFactory(String type) {
		super(PRODUCT_GROUP, type);
	}
}
