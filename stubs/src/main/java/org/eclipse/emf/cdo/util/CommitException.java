/*
 * Stand-in for the CDO commit exception of the host.
 */
package org.eclipse.emf.cdo.util;

/**
 * Stand-in: a commit that did not go through.
 */
public class CommitException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommitException(String message) {
		super(message);
	}
}
