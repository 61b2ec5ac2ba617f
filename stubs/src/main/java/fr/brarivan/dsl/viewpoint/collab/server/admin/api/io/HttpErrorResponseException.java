/*
 * Stand-in for the host's admin servlet API: an error answered with a JSON body.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

/**
 * Stand-in: carries the error answer to write.
 */
public class HttpErrorResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final transient ErrorResponse response;

	public HttpErrorResponseException(ErrorResponse response) {
		this.response = response;
	}

	public ErrorResponse getResponse() {
		return response;
	}

	public int getErrorCode() {
		return response.getCode();
	}
}
