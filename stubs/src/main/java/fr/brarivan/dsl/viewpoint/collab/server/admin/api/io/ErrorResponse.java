/*
 * Stand-in for the host's admin servlet API: the JSON body of an error answer.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

/**
 * Stand-in: an HTTP status code with a message and its details.
 */
public class ErrorResponse {

	private final int code;

	private final String message;

	private final String details;

	public ErrorResponse(int code, String message, String details) {
		this.code = code;
		this.message = message;
		this.details = details;
	}

	public int getCode() {
		return code;
	}
}
