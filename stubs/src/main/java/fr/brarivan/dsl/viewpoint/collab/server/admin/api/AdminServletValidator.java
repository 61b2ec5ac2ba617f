/*
 * Stand-in for the host's admin servlet API: checks of the repository named in a request.
 */
package fr.brarivan.dsl.viewpoint.collab.server.admin.api;

import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.spi.server.InternalRepository;
import org.eclipse.net4j.util.container.IPluginContainer;

/**
 * Stand-in: each check answers {@link #NO_ISSUE_DIAGNOSTIC} or a diagnostic text.
 */
public final class AdminServletValidator {

	public static final String NO_ISSUE_DIAGNOSTIC = "NO_ISSUE_DIAGNOSTIC"; //$NON-NLS-1$

	/**
	 * The status a request needs its repository in.
	 */
	public enum RequiredRepositoryStatus {
		STARTED
	}

	private AdminServletValidator() {
	}

	/**
	 * A name is letters, digits, '.', '_' and '-'.
	 */
	public static String validateRepositoryName(String repositoryName) {
		if (repositoryName == null || !repositoryName.matches("[\\w.-]+")) { //$NON-NLS-1$
			return "The repository name '" + repositoryName + "' is malformed"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return NO_ISSUE_DIAGNOSTIC;
	}

	public static String validateRepositoryExists(String repositoryName) {
		if (CDOServerUtil.getRepository(IPluginContainer.INSTANCE, repositoryName) == null) {
			return "The repository '" + repositoryName + "' does not exist"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return NO_ISSUE_DIAGNOSTIC;
	}

	public static String validateRepositoryStatus(String repositoryName, RequiredRepositoryStatus status) {
		IRepository repository = CDOServerUtil.getRepository(IPluginContainer.INSTANCE, repositoryName);
		if (status == RequiredRepositoryStatus.STARTED && !((InternalRepository) repository).isActive()) {
			return "The repository '" + repositoryName + "' is not started"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return NO_ISSUE_DIAGNOSTIC;
	}
}
