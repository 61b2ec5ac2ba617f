/*
 * Builds the addonsControl Ecore model once, when the class loads, and makes its objects as
 * dynamic EMF objects of that model. A Capability holds a string id, and a Configuration contains
 * any number of Capabilities plus a boolean strict mode. The two implementations keep no fields of
 * their own: they read and write through eGet and eSet on the static features. Because the nested
 * classes use those features, loading either one runs the static block first, so a feature is
 * always attached to its class before any object is made.
 */
package com.galtador.mde.capella.team.addons.control.model.addonsControl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Makes the objects of the addonsControl model, whose classes are built here.
 */
public final class AddonsControlFactory {

	/**
	 * The addonsControl model.
	 */
	private static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

	private static final EClass CAPABILITY = EcoreFactory.eINSTANCE.createEClass();

	private static final EAttribute CAPABILITY_ID = EcoreFactory.eINSTANCE.createEAttribute();

	private static final EClass CONFIGURATION = EcoreFactory.eINSTANCE.createEClass();

	private static final EReference CONFIGURATION_REQUIRED_CAPABILITIES = EcoreFactory.eINSTANCE.createEReference();

	private static final EAttribute CONFIGURATION_STRICT_MODE = EcoreFactory.eINSTANCE.createEAttribute();

	static {
		PACKAGE.setName("addonsControl"); //$NON-NLS-1$
		PACKAGE.setNsPrefix("addonsControl"); //$NON-NLS-1$
		PACKAGE.setNsURI("http://www.galtador.com/mde/capella/team/addons/control/model/addonsControl"); //$NON-NLS-1$
		CAPABILITY.setName("Capability"); //$NON-NLS-1$
		CAPABILITY_ID.setName("id"); //$NON-NLS-1$
		// An id that was never set reads back as null.
		CAPABILITY_ID.setEType(EcorePackage.Literals.ESTRING);
		CAPABILITY.getEStructuralFeatures().add(CAPABILITY_ID);
		CONFIGURATION.setName("Configuration"); //$NON-NLS-1$
		CONFIGURATION_REQUIRED_CAPABILITIES.setName("requiredCapabilities"); //$NON-NLS-1$
		CONFIGURATION_REQUIRED_CAPABILITIES.setEType(CAPABILITY);
		// Containment makes the Configuration the container of each Capability in the list, so
		// adding a Capability that is already held elsewhere moves it here.
		CONFIGURATION_REQUIRED_CAPABILITIES.setContainment(true);
		// An upper bound of -1 makes the reference many-valued, which is why eGet on it returns a
		// list.
		CONFIGURATION_REQUIRED_CAPABILITIES.setUpperBound(-1);
		CONFIGURATION_STRICT_MODE.setName("strictMode"); //$NON-NLS-1$
		CONFIGURATION_STRICT_MODE.setEType(EcorePackage.Literals.EBOOLEAN);
		CONFIGURATION.getEStructuralFeatures().add(CONFIGURATION_REQUIRED_CAPABILITIES);
		CONFIGURATION.getEStructuralFeatures().add(CONFIGURATION_STRICT_MODE);
		PACKAGE.getEClassifiers().add(CAPABILITY);
		PACKAGE.getEClassifiers().add(CONFIGURATION);
	}

	private AddonsControlFactory() {
	}

	public static Capability createCapability() {
		return new CapabilityImpl();
	}

	public static Configuration createConfiguration() {
		return new ConfigurationImpl();
	}

	private static final class CapabilityImpl extends DynamicEObjectImpl implements Capability {

		CapabilityImpl() {
			super(CAPABILITY);
		}

		@Override
		public String getId() {
			return (String) eGet(CAPABILITY_ID);
		}

		@Override
		public void setId(String id) {
			eSet(CAPABILITY_ID, id);
		}
	}

	private static final class ConfigurationImpl extends DynamicEObjectImpl implements Configuration {

		ConfigurationImpl() {
			super(CONFIGURATION);
		}

		@SuppressWarnings("unchecked")
		@Override
		public EList<Capability> getRequiredCapabilities() {
			// The list returned is the object's own list, so adding to or removing from it changes
			// the Configuration.
			return (EList<Capability>) eGet(CONFIGURATION_REQUIRED_CAPABILITIES);
		}

		@Override
		public boolean isStrictMode() {
			// EBoolean defaults to false, so an unset strict mode unboxes to false rather than
			// failing on null; a new configuration therefore reports false.
			return (Boolean) eGet(CONFIGURATION_STRICT_MODE);
		}

		@Override
		public void setStrictMode(boolean strictMode) {
			eSet(CONFIGURATION_STRICT_MODE, strictMode);
		}
	}
}
