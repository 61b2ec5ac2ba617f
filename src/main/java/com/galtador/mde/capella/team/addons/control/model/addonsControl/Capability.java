package com.galtador.mde.capella.team.addons.control.model.addonsControl;

import org.eclipse.emf.ecore.EObject;

/**
 * A capability, an add-on that the clients of a repository may be required to have.
 */
public interface Capability extends EObject {

	String getId();

	void setId(String id);
}
