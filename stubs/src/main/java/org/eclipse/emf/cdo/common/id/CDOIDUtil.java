/*
 * Stand-in for the CDO object ID utilities of the host.
 */
package org.eclipse.emf.cdo.common.id;

/**
 * Stand-in: turns long values into CDOIDs and back.
 */
public final class CDOIDUtil {

	private CDOIDUtil() {
	}

	public static CDOID createLong(long value) {
		return new CDOID(value);
	}

	public static long getLong(CDOID id) {
		return id.value();
	}
}
