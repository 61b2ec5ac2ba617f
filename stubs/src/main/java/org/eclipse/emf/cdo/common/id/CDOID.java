/*
 * Stand-in for the CDO object ID of the host: here always a long value.
 */
package org.eclipse.emf.cdo.common.id;

/**
 * Stand-in: the ID a repository gives an object when it is first committed.
 */
public record CDOID(long value) {
}
