package com.galtador.mde.capella.team.addons.control.model.addonsControl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The capability configuration of a repository: the capabilities its clients require, and whether
 * that is enforced strictly.
 */
public interface Configuration extends EObject {

	EList<Capability> getRequiredCapabilities();

	boolean isStrictMode();

	void setStrictMode(boolean strictMode);
}
