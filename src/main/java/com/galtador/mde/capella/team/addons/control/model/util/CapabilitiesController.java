package com.galtador.mde.capella.team.addons.control.model.util;

import com.galtador.mde.capella.team.addons.control.model.addonsControl.AddonsControlFactory;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Capability;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Reads and changes the capability configuration of a repository, kept in one resource of it,
 * through a transaction; committing is left to the caller.
 */
public class CapabilitiesController {

	/**
	 * The path of the resource that holds the configuration.
	 */
	public static final String CONFIGURATION_RESOURCE_PATH = "/.addonsControl/configuration"; //$NON-NLS-1$

	private final CDOTransaction transaction;

	/**
	 * Constructor.
	 * 
	 * @param transaction
	 *            the transaction on the repository
	 */
	public CapabilitiesController(CDOTransaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * @return the configuration, empty when the repository has none
	 */
	public Optional<Configuration> getConfigurationModel() {
		if (!transaction.hasResource(CONFIGURATION_RESOURCE_PATH)) {
			return Optional.empty();
		}
		return findConfiguration(transaction.getResource(CONFIGURATION_RESOURCE_PATH));
	}

	/**
	 * @return the configuration, made in its resource when the repository has none
	 */
	public Configuration getOrCreateConfigurationModel() {
		Resource resource = transaction.getOrCreateResource(CONFIGURATION_RESOURCE_PATH);
		return findConfiguration(resource).orElseGet(() -> {
			Configuration configuration = AddonsControlFactory.createConfiguration();
			resource.getContents().add(configuration);
			return configuration;
		});
	}

	/**
	 * @return whether there was a configuration to remove
	 */
	public boolean removeConfigurationModel() {
		Optional<Configuration> configuration = getConfigurationModel();
		configuration.ifPresent(config -> config.eResource().getContents().remove(config));
		return configuration.isPresent();
	}

	/**
	 * @return the ids of the given capabilities that the configuration holds already
	 */
	public List<String> getDuplicatedIds(List<Capability> capabilities) {
		List<String> duplicatedIds = new ArrayList<String>();
		getConfigurationModel().ifPresent(configuration -> {
			for (Capability capability : capabilities) {
				if (configuration.getRequiredCapabilities().stream()
						.anyMatch(required -> required.getId().equals(capability.getId()))) {
					duplicatedIds.add(capability.getId());
				}
			}
		});
		return duplicatedIds;
	}

	private static Optional<Configuration> findConfiguration(Resource resource) {
		for (EObject content : resource.getContents()) {
			if (content instanceof Configuration) {
				return Optional.of((Configuration) content);
			}
		}
		return Optional.empty();
	}
}
