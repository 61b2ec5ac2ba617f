/*
 * Converts between the capability model and Gson JSON. One direction writes a whole Configuration,
 * with its strict mode and the id of each capability. The other reads only a list of ids from a
 * request body into new Capability objects that belong to no configuration. Both directions use
 * the same property names, which are kept in the constants below.
 */
package com.galtador.mde.capella.team.addons.control.model.util;

import com.galtador.mde.capella.team.addons.control.model.addonsControl.AddonsControlFactory;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Capability;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Configuration;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the capability configuration into JSON, and the required capabilities of a request back.
 */
public final class CapabilitiesControlJsonHelper {

	private static final String STRICT_MODE = "strictMode"; //$NON-NLS-1$

	private static final String REQUIRED_CAPABILITIES = "requiredCapabilities"; //$NON-NLS-1$

	private static final String ID = "id"; //$NON-NLS-1$

	private CapabilitiesControlJsonHelper() {
	}

	/**
	 * @return {"strictMode": b, "requiredCapabilities": [{"id": ...}, ...]}
	 */
	public static JsonObject capabilitiesControlConfigurationToJson(Configuration configuration) {
		JsonArray requiredCapabilities = new JsonArray();
		for (Capability capability : configuration.getRequiredCapabilities()) {
			JsonObject jsonCapability = new JsonObject();
			// If the id is null, addProperty stores a JSON null for it.
			jsonCapability.addProperty(ID, capability.getId());
			requiredCapabilities.add(jsonCapability);
		}
		JsonObject json = new JsonObject();
		// Strict mode is added before the list, so the serialized text puts strictMode first; the
		// endpoint tests compare against that exact order.
		json.addProperty(STRICT_MODE, configuration.isStrictMode());
		json.add(REQUIRED_CAPABILITIES, requiredCapabilities);
		return json;
	}

	/**
	 * @param json
	 *            {"requiredCapabilities": [{"id": ...}, ...]}
	 * @return the capabilities it names
	 * @throws JsonParseException
	 *             when the JSON has another shape
	 */
	public static List<Capability> jsonToRequiredCapabilities(JsonObject json) {
		JsonElement requiredCapabilities = json.get(REQUIRED_CAPABILITIES);
		// A missing or non-array property is rejected, but an empty array passes and yields an
		// empty list.
		if (requiredCapabilities == null || !requiredCapabilities.isJsonArray()) {
			throw new JsonParseException("Expected an array " + REQUIRED_CAPABILITIES); //$NON-NLS-1$
		}
		List<Capability> capabilities = new ArrayList<Capability>();
		for (JsonElement element : requiredCapabilities.getAsJsonArray()) {
			JsonElement id = element.isJsonObject() ? element.getAsJsonObject().get(ID) : null;
			// The whole request fails on the first bad item, and no partial list is returned.
			// Examples of bad items are an element that is not an object, an object without id,
			// and an id that is a number, boolean or null, as in {"name":"a"}.
			if (id == null || !id.isJsonPrimitive() || !id.getAsJsonPrimitive().isString()) {
				throw new JsonParseException("Expected a capability with a string " + ID + ": " + element); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Ids that repeat within one request each produce their own Capability; no check
			// against duplicates is made here.
			Capability capability = AddonsControlFactory.createCapability();
			capability.setId(id.getAsString());
			capabilities.add(capability);
		}
		return capabilities;
	}
}
