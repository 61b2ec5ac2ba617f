/*
 * Stand-in for the host's admin servlet API: reads a request's JSON body with gson.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in: the body as an instance of the given type.
 */
public final class JsonBodyReader {

	private static final Gson GSON = new Gson();

	private JsonBodyReader() {
	}

	/**
	 * @return null for an empty body
	 * @throws JsonParseException
	 *             when the body is not JSON of that type
	 */
	public static <T> T read(HttpServletRequest request, Class<T> type) throws IOException {
		return GSON.fromJson(request.getReader(), type);
	}
}
