/*
 * Stand-in for the host's admin servlet API: makes the error answers.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in: error answers of status 400, 404 and 500.
 */
public final class ResponseFactory {

	private ResponseFactory() {
	}

	public static ErrorResponse createBadRequestErrorResponse(String message, String details) {
		return new ErrorResponse(HttpServletResponse.SC_BAD_REQUEST, message, details);
	}

	public static ErrorResponse createNotFoundErrorResponse(String message, String details) {
		return new ErrorResponse(HttpServletResponse.SC_NOT_FOUND, message, details);
	}

	public static ErrorResponse createInternalServerErrorResponse(String message, String details) {
		return new ErrorResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message, details);
	}
}
