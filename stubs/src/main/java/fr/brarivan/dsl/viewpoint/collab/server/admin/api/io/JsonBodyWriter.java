/*
 * Stand-in for the host's admin servlet API: writes an answer's JSON body with gson.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in: the body as JSON, logged for the remote user.
 */
public final class JsonBodyWriter {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private JsonBodyWriter() {
	}

	public static void write(HttpServletResponse response, Class<?> type, Object body, String remoteUser, String loggerName) throws IOException {
		String json = GSON.toJson(body, type);
		Logger.getLogger(loggerName).fine(() -> "Answer to " + remoteUser + ": " + json); //$NON-NLS-1$ //$NON-NLS-2$
		response.setContentType("application/json"); //$NON-NLS-1$
		response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
		response.getWriter().write(json);
	}
}
