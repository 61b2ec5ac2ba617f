/*
 * Stand-in for the Net4j string utilities of the host.
 */
package org.eclipse.net4j.util;

/**
 * Stand-in: string helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
