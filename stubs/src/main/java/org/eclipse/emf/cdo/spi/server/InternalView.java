/*
 * Stand-in for the CDO server view of the host, here always a durable view of one lock area.
 */
package org.eclipse.emf.cdo.spi.server;

import org.eclipse.emf.cdo.server.IView;

/**
 * Stand-in: a view opened on a durable lock area, which it holds until closed.
 */
public class InternalView implements IView {

	final InternalLockManager.LockArea lockArea;

	InternalView(InternalLockManager.LockArea lockArea) {
		this.lockArea = lockArea;
	}

	public void close() {
		synchronized (lockArea) {
			if (lockArea.view == this) {
				lockArea.view = null;
			}
		}
	}
}
