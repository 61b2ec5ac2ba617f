/*
 * Stand-in for the host's admin servlet API: an error answered with a bare HTTP status.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import java.util.Optional;

/**
 * Stand-in: an HTTP status with an optional message.
 */
public class HttpErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	private final String httpMessage;

	public HttpErrorException(int statusCode) {
		this(statusCode, null);
	}

	public HttpErrorException(int statusCode, String httpMessage) {
		this.statusCode = statusCode;
		this.httpMessage = httpMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Optional<String> getHttpMessage() {
		return Optional.ofNullable(httpMessage);
	}
}
