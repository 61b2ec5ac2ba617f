/*
 * Stand-in for the host's admin servlet API: an error answered with a bare HTTP status.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import java.util.Optional;

/**
 * Stand-in: an HTTP status.
 */
public class HttpErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpErrorException(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * No caller here gives a message with the status.
	 */
	public Optional<String> getHttpMessage() {
		return Optional.empty();
	}
}
