/*
 * Stand-in for the host's admin servlet API: reads the segments of a request's path info.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api.io;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in: the path info's segments, "/a/b" giving "a" and "b".
 */
public class PathParamReader {

	private final String[] segments;

	public PathParamReader(HttpServletRequest request) {
		String pathInfo = request.getPathInfo();
		segments = pathInfo.startsWith("/") ? pathInfo.substring(1).split("/") : pathInfo.split("/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public int getPathSize() {
		return segments.length;
	}

	public String getPathSegment(int index) {
		return segments[index];
	}
}
