/*
 * Stand-in for the Net4j plug-in container of the host, a managed container of factories and of
 * the elements they made. The real one is an interface; here it is the container itself.
 */
package org.eclipse.net4j.util.container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.net4j.util.factory.Factory;
import org.eclipse.net4j.util.factory.ProductCreationException;

/**
 * Stand-in: the host's one container, with elements keyed by product group, type and description.
 */
public final class IPluginContainer {

	public static final IPluginContainer INSTANCE = new IPluginContainer();

	private final Map<List<String>, Factory> factories = new HashMap<>();

	private final Map<List<String>, Object> elements = new LinkedHashMap<>();

	private IPluginContainer() {
	}

	public synchronized void registerFactory(Factory factory) {
		factories.put(List.of(factory.getProductGroup(), factory.getType()), factory);
	}

	public synchronized Factory getFactory(String productGroup, String type) throws ProductCreationException {
		Factory factory = factories.get(List.of(productGroup, type));
		if (factory == null) {
			throw new ProductCreationException("No factory " + productGroup + "/" + type); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return factory;
	}

	/**
	 * The element of that key, made by its factory and kept when there is none yet.
	 */
	public synchronized Object getElement(String productGroup, String type, String description) throws ProductCreationException {
		List<String> key = List.of(productGroup, type, description);
		Object element = elements.get(key);
		if (element == null) {
			element = getFactory(productGroup, type).create(description);
			elements.put(key, element);
		}
		return element;
	}

	public synchronized void putElement(String productGroup, String type, String description, Object element) {
		elements.put(List.of(productGroup, type, description), element);
	}

	public synchronized Object[] getElements(String productGroup) {
		List<Object> result = new ArrayList<>();
		elements.forEach((key, element) -> {
			if (key.get(0).equals(productGroup)) {
				result.add(element);
			}
		});
		return result.toArray();
	}

	/**
	 * The product group, type and description of an element, or null for an unknown one.
	 */
	public synchronized String[] getElementKey(Object element) {
		for (Map.Entry<List<String>, Object> entry : elements.entrySet()) {
			if (entry.getValue() == element) {
				return entry.getKey().toArray(new String[3]);
			}
		}
		return null;
	}
}
