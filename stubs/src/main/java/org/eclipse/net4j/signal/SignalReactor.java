/*
 * Stand-in for the Net4j signal reactor of the host.
 */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in: what a protocol runs for one received signal.
 */
public abstract class SignalReactor {

	/**
	 * Reads the request that follows the signal ID and writes the answer.
	 */
	protected abstract void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception;
}
