/*
 * Stand-in for the Net4j value holder of the host.
 */
package org.eclipse.net4j.util.concurrent;

/**
 * Stand-in: holds one value handed back by a call.
 *
 * @param <T>
 *            the type of the value
 */
public class Holder<T> {

	private T element;

	public T get() {
		return element;
	}

	public void set(T element) {
		this.element = element;
	}
}
