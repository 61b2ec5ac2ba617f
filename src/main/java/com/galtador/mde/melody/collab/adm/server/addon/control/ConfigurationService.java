/*
 * Serves an HTTP admin API that reads and edits the capabilities control configuration of one
 * repository. Each verb handler checks the path shape first, then validates the repository, then
 * calls a worker method. The worker gets a CDO transaction from getOrCreateTransaction, reads or
 * changes the Configuration through a CapabilitiesController, and commits. Workers signal failure
 * by throwing HttpErrorResponseException, which the handler turns into its status plus a JSON
 * ErrorResponse body, or HttpErrorException, which becomes a plain sendError. Successful changes
 * answer with an empty JSON object.
 */
package com.galtador.mde.melody.collab.adm.server.addon.control;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Capability;
import com.galtador.mde.capella.team.addons.control.model.addonsControl.Configuration;
import com.galtador.mde.capella.team.addons.control.model.util.CapabilitiesControlJsonHelper;
import com.galtador.mde.capella.team.addons.control.model.util.CapabilitiesController;

import fr.brarivan.dsl.viewpoint.collab.server.admin.api.AbstractServletWithCDOTransaction;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.AdminServletValidator;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.IAdminServlet;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.ErrorResponse;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.HttpErrorException;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.HttpErrorResponseException;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.JsonBodyReader;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.JsonBodyWriter;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.PathParamReader;
import fr.brarivan.dsl.viewpoint.collab.server.admin.api.io.ResponseFactory;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.cdo.util.CommitException;

/**
 * Path info after the servlet mapping is routed by verb: GET takes one segment (the repository),
 * POST takes the repository plus required-capabilities, and PUT takes the repository plus
 * strict-mode. DELETE takes either the repository alone or the repository, required-capabilities
 * and a capability id.
 */
public class ConfigurationService extends AbstractServletWithCDOTransaction implements IAdminServlet {

	/**
	 * Servlet mapping pattern; the segments after it are read with PathParamReader in the parse
	 * methods below.
	 */
	public static final String ALIAS = "/configuration/*"; //$NON-NLS-1$
	/**
	 * Both segment constants are used to route requests and to answer 405 when a known segment is
	 * used with the wrong verb.
	 */
	public static final String REQUIRED_CAPABILITIES_SEGMENT = "required-capabilities"; //$NON-NLS-1$
	public static final String STRICT_MODE_SEGMENT = "strict-mode"; //$NON-NLS-1$
	
	/**
	 * The %1$s placeholder receives the repository name exactly as it appeared in the path.
	 */
	private static final String ERROR_MESSAGE_REPOSITORY = "Unable to access to the repository %1$s."; //$NON-NLS-1$
	private static final String ERROR_MESSAGE_ADD_CAPABILITY = "Unable to add capability to the configuration"; //$NON-NLS-1$
	private static final String ERROR_MESSAGE_STRICT_MODE = "Unable to enable/disable strict mode in the configuration"; //$NON-NLS-1$
	private static final String ERROR_MESSAGE_REMOVE_CAPABILITY = "Unable to remove capability from the configuration"; //$NON-NLS-1$
	private static final String ERROR_MESSAGE_REMOVE_CAPABILITY_CONFIGURATION = "Unable to remove the configuration"; //$NON-NLS-1$
	
	/**
	 * Detail text of the 404 returned when there is no configuration to delete.
	 */
	private static final String ERROR_MESSAGE_NOT_FOUND_CAPABILITY_CONFIGURATION = "There are no configuration"; //$NON-NLS-1$

	private static final long serialVersionUID = 4943807578430385202L;

	/**
	 * Logger name passed to JsonBodyWriter on every write, for both success and error bodies.
	 */
	private static final String LOGGER_NAME = "com.galtador.mde.melody.collab.adm.server.configuration"; //$NON-NLS-1$

	/**
	 * Runs three checks in a fixed order: name syntax (400), existence (404), then STARTED status
	 * (400). It stops at the first diagnostic that differs from NO_ISSUE_DIAGNOSTIC, so existence
	 * is only checked for a well-formed name and status only for a repository that exists. On
	 * success it returns the name unchanged so parse methods can return its result directly.
	 */
	private String checkRepository(String repositoryName) throws HttpErrorResponseException {
		String repositoryNameDiagnostic = AdminServletValidator.validateRepositoryName(repositoryName);
		if (AdminServletValidator.NO_ISSUE_DIAGNOSTIC.equals(repositoryNameDiagnostic) == false) {
			throw new HttpErrorResponseException(ResponseFactory.createBadRequestErrorResponse(String.format(ERROR_MESSAGE_REPOSITORY, repositoryName),
					repositoryNameDiagnostic));
		}
		String repositoryExistsDiagnostic = AdminServletValidator.validateRepositoryExists(repositoryName);
		if (AdminServletValidator.NO_ISSUE_DIAGNOSTIC.equals(repositoryExistsDiagnostic) == false) {
			throw new HttpErrorResponseException(ResponseFactory.createNotFoundErrorResponse(String.format(ERROR_MESSAGE_REPOSITORY, repositoryName),
					repositoryExistsDiagnostic));
		}
		String repositoryStatusDiagnostic = AdminServletValidator.validateRepositoryStatus(repositoryName,
				AdminServletValidator.RequiredRepositoryStatus.STARTED);
		if (AdminServletValidator.NO_ISSUE_DIAGNOSTIC.equals(repositoryStatusDiagnostic) == false) {
			throw new HttpErrorResponseException(ResponseFactory.createBadRequestErrorResponse(String.format(ERROR_MESSAGE_REPOSITORY, repositoryName),
					repositoryStatusDiagnostic));
		}
		return repositoryName;
	}

	/**
	 * Used by GET. Null path info means the bare alias was requested, and that case, like any
	 * segment count other than one, is answered with a bodiless 404.
	 */
	private String parsePathArgumentRepository(HttpServletRequest request) throws HttpErrorException, HttpErrorResponseException {
		if (request.getPathInfo() == null) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		PathParamReader pathReader = new PathParamReader(request);

		if (pathReader.getPathSize() != 1) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		return checkRepository(pathReader.getPathSegment(0));
	}

	/**
	 * Used by POST. The path must have exactly two segments. A second segment of strict-mode gives
	 * 405, because that resource exists but only accepts PUT, and any other unknown second segment
	 * gives 404. The repository is validated last, so a malformed path never produces a repository
	 * error.
	 */
	private String parsePathArgumentRepositoryRequiredCapabilities(HttpServletRequest request) throws HttpErrorException, HttpErrorResponseException {
		if (request.getPathInfo() == null) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		PathParamReader pathReader = new PathParamReader(request);

		if (pathReader.getPathSize() != 2) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}
		
		if (STRICT_MODE_SEGMENT.equals(pathReader.getPathSegment(1))) {
			throw new HttpErrorException(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		}
		if (REQUIRED_CAPABILITIES_SEGMENT.equals(pathReader.getPathSegment(1)) == false) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		return checkRepository(pathReader.getPathSegment(0));
	}

	/**
	 * Mirror of the POST parser for PUT: required-capabilities as the second segment gives 405,
	 * anything other than strict-mode gives 404, and the repository is checked last.
	 */
	private String parsePathArgumentRepositoryStrictMode(HttpServletRequest request) throws HttpErrorException, HttpErrorResponseException {
		if (request.getPathInfo() == null) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		PathParamReader pathReader = new PathParamReader(request);

		if (pathReader.getPathSize() != 2) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}
		
		if (REQUIRED_CAPABILITIES_SEGMENT.equals(pathReader.getPathSegment(1))) {
			throw new HttpErrorException(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		}
		if (STRICT_MODE_SEGMENT.equals(pathReader.getPathSegment(1)) == false) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}

		return checkRepository(pathReader.getPathSegment(0));
	}

	/**
	 * Result of parsing a DELETE path; an empty capabilityIdOpt means the whole configuration is
	 * to be deleted.
	 */
	private record RepositoryAndOptCapability(String repositoryName,
			Optional<String> capabilityIdOpt) {
	}

	/**
	 * For example, /repo1 gives (repo1, empty), and /repo1/required-capabilities/abc gives (repo1,
	 * Optional.of("abc")). Two-segment paths, including /repo1/strict-mode, and three-segment
	 * paths with any other middle segment give 404. The capability id is passed on as-is; only the
	 * repository is validated.
	 */
	private RepositoryAndOptCapability parsePathArgumentRepositoryAndOptCapability(HttpServletRequest request) throws HttpErrorException, HttpErrorResponseException {
		if (request.getPathInfo() == null) {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}
		
		PathParamReader pathReader = new PathParamReader(request);

		if (pathReader.getPathSize() == 1) {
			String repositoryName = checkRepository(pathReader.getPathSegment(0));
			return new RepositoryAndOptCapability(repositoryName, Optional.empty());
		} else if (pathReader.getPathSize() == 3
				&& REQUIRED_CAPABILITIES_SEGMENT.equals(pathReader.getPathSegment(1))) {
			String repositoryName = checkRepository(pathReader.getPathSegment(0));
			String capabilityId = pathReader.getPathSegment(2);
			return new RepositoryAndOptCapability(repositoryName, Optional.of(capabilityId));
		} else {
			throw new HttpErrorException(HttpServletResponse.SC_NOT_FOUND);
		}
	}
	
	/**
	 * Returns the repository's configuration as JSON. Errors with a prepared ErrorResponse get
	 * that status and a JSON body, and other HTTP errors go through sendError, with a message when
	 * one is present.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			String repositoryName = parsePathArgumentRepository(request);

			JsonObject result = getConfigurationModel(request, repositoryName);
			JsonBodyWriter.write(response, JsonObject.class, result, request.getRemoteUser(), LOGGER_NAME);

		} catch (HttpErrorResponseException responseErrorException) {
			final ErrorResponse responseError = responseErrorException.getResponse();
			// The status is set before the body is written, because once the response is committed
			// its status can no longer change.
			response.setStatus(responseErrorException.getErrorCode());
			JsonBodyWriter.write(response, responseError.getClass(), responseError, request.getRemoteUser(), LOGGER_NAME);
		} catch (HttpErrorException httpError) {
			Optional<String> message = httpError.getHttpMessage();
			if (message.isPresent()) {
				// orElseThrow cannot throw here because isPresent was checked just above.
				response.sendError(httpError.getStatusCode(), message.orElseThrow());
			} else {
				response.sendError(httpError.getStatusCode());
			}
		}
	}

	/**
	 * When the repository has no configuration, the result is an empty JSON object returned with a
	 * normal success status rather than a 404.
	 */
	private JsonObject getConfigurationModel(HttpServletRequest request, String repositoryName) {
		CDOTransaction transaction = getOrCreateTransaction(request, repositoryName);

		CapabilitiesController capabilityController = new CapabilitiesController(transaction);
		Optional<Configuration> capabilityConfigOpt = capabilityController.getConfigurationModel();

		return capabilityConfigOpt.map(CapabilitiesControlJsonHelper::capabilitiesControlConfigurationToJson)
				.orElseGet(JsonObject::new);
	}

	/**
	 * Adds required capabilities from the JSON body; errors are mapped exactly as in doGet.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			String repositoryName = parsePathArgumentRepositoryRequiredCapabilities(request);

			JsonObject result = addCapabilitiesToControlConfigurationModel(request, repositoryName);
			JsonBodyWriter.write(response, JsonObject.class, result, request.getRemoteUser(), LOGGER_NAME);

		} catch (HttpErrorResponseException responseErrorException) {
			final ErrorResponse responseError = responseErrorException.getResponse();
			response.setStatus(responseErrorException.getErrorCode());
			JsonBodyWriter.write(response, responseError.getClass(), responseError, request.getRemoteUser(), LOGGER_NAME);
		} catch (HttpErrorException httpError) {
			Optional<String> message = httpError.getHttpMessage();
			if (message.isPresent()) {
				response.sendError(httpError.getStatusCode(), message.orElseThrow());
			} else {
				response.sendError(httpError.getStatusCode());
			}
		}
	}

	/**
	 * Steps run in this order: parse the body, reject an empty list, reject ids reported as
	 * duplicates, and only then get or create the configuration, append and commit. Because every
	 * check runs before getOrCreateConfigurationModel, a rejected request leaves the model
	 * untouched.
	 */
	private JsonObject addCapabilitiesToControlConfigurationModel(HttpServletRequest request, String repositoryName)
			throws HttpErrorResponseException, IOException {
		List<Capability> capabilities;

		try {
			JsonObject jsonCapability = JsonBodyReader.read(request, JsonObject.class);
			// A null body is turned into a JsonParseException so that it shares the catch below
			// and produces the same 400 response.
			if (jsonCapability == null) {
				throw new JsonParseException("No json data"); //$NON-NLS-1$
			}

			capabilities = CapabilitiesControlJsonHelper.jsonToRequiredCapabilities(jsonCapability);
		} catch (JsonParseException parseException) {
			// The parser's own message is kept as the detail so the client can see what was wrong
			// in the JSON.
			String errorMessage = String.format("Error parsing the request body json: %s", parseException.getMessage());
			throw new HttpErrorResponseException(
					ResponseFactory.createBadRequestErrorResponse(ERROR_MESSAGE_ADD_CAPABILITY, errorMessage));
		}

		// An empty capability list is answered with a 400 instead of committing with no change.
		if (capabilities.isEmpty()) {
			throw new HttpErrorResponseException(
					ResponseFactory.createBadRequestErrorResponse(ERROR_MESSAGE_ADD_CAPABILITY, "No add-on is provided in the request")); //$NON-NLS-1$
		}

		CDOTransaction transaction = getOrCreateTransaction(request, repositoryName);

		CapabilitiesController capabilityController = new CapabilitiesController(transaction);

		// Any reported id rejects the whole request, so a batch is never partly added; the message
		// lists every duplicate, for example [a, b].
		List<String> duplicatedIds = capabilityController.getDuplicatedIds(capabilities);
		if (duplicatedIds.isEmpty() == false) {
			String errorMessage = String.format("The following identifier already exists: [%s]", String.join(", ", duplicatedIds)); //$NON-NLS-1$ //$NON-NLS-2$
			throw new HttpErrorResponseException(
					ResponseFactory.createBadRequestErrorResponse(ERROR_MESSAGE_ADD_CAPABILITY, errorMessage));
		}

		// On a repository with no configuration yet, this creates one, so the first successful
		// POST also creates the configuration.
		Configuration capabilityConfig = capabilityController.getOrCreateConfigurationModel();
		capabilityConfig.getRequiredCapabilities().addAll(capabilities);

		try {
			// A CommitException is reported as a 500 carrying the commit error text.
			transaction.commit();
		} catch (CommitException e) {
			String errorMessage = String.format("Error on commit: %s", e.getMessage());
			throw new HttpErrorResponseException(
					ResponseFactory.createInternalServerErrorResponse(ERROR_MESSAGE_ADD_CAPABILITY, errorMessage));
		}

		return new JsonObject();
	}

	/**
	 * Dispatches on whether the path named a capability id: with an id only that capability is
	 * removed, and without one the whole configuration is removed.
	 */
	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			RepositoryAndOptCapability parameters = parsePathArgumentRepositoryAndOptCapability(request);

			if (parameters.capabilityIdOpt().isPresent()) {
				JsonObject result = deleteCapabilityFromControlConfigurationModel(request, parameters.repositoryName(),
						parameters.capabilityIdOpt().get());
				JsonBodyWriter.write(response, JsonObject.class, result, request.getRemoteUser(), LOGGER_NAME);
			} else {
				JsonObject result = deleteControlConfigurationModel(request, parameters.repositoryName());
				JsonBodyWriter.write(response, JsonObject.class, result, request.getRemoteUser(), LOGGER_NAME);
			}
		} catch (HttpErrorResponseException responseErrorException) {
			final ErrorResponse responseError = responseErrorException.getResponse();
			response.setStatus(responseErrorException.getErrorCode());
			JsonBodyWriter.write(response, responseError.getClass(), responseError, request.getRemoteUser(),
					LOGGER_NAME);
		} catch (HttpErrorException httpError) {
			Optional<String> message = httpError.getHttpMessage();
			if (message.isPresent()) {
				response.sendError(httpError.getStatusCode(), message.orElseThrow());
			} else {
				response.sendError(httpError.getStatusCode());
			}
		}
	}

	/**
	 * removeIf drops every required capability whose id equals capabilityId and reports whether
	 * anything changed. A missing configuration maps to false through orElse. For example,
	 * deleting x from [a, x] leaves [a] and commits, while deleting y, or deleting from a
	 * repository with no configuration, gives 404 before any commit.
	 */
	private JsonObject deleteCapabilityFromControlConfigurationModel(HttpServletRequest request, String repositoryName,
			String capabilityId) throws HttpErrorResponseException {
		CDOTransaction transaction = getOrCreateTransaction(request, repositoryName);

		CapabilitiesController capabilityController = new CapabilitiesController(transaction);

		boolean removed = capabilityController.getConfigurationModel()
				.map(capabilityConfig -> capabilityConfig.getRequiredCapabilities()
						.removeIf(capability -> capabilityId.equals(capability.getId())))
				.orElse(false);
		if (removed == false) {
			String errorMessage = String.format("No capability with id '%s'", capabilityId); //$NON-NLS-1$
			throw new HttpErrorResponseException(
					ResponseFactory.createNotFoundErrorResponse(ERROR_MESSAGE_REMOVE_CAPABILITY, errorMessage));
		}

		try {
			transaction.commit();
		} catch (CommitException e) {
			String errorMessage = String.format("Error on commit: %s", e.getMessage());
			throw new HttpErrorResponseException(
					ResponseFactory.createInternalServerErrorResponse(ERROR_MESSAGE_REMOVE_CAPABILITY, errorMessage));
		}

		return new JsonObject();
	}

	/**
	 * Deletes the whole configuration. Any exception from removeConfigurationModel becomes a 500
	 * with that exception's message, and a false result (nothing to remove) becomes a 404 without
	 * committing.
	 */
	private JsonObject deleteControlConfigurationModel(HttpServletRequest request, String repositoryName)
			throws HttpErrorResponseException {
		CDOTransaction transaction = getOrCreateTransaction(request, repositoryName);

		CapabilitiesController capabilityController = new CapabilitiesController(transaction);

		boolean removed;
		try {
			removed = capabilityController.removeConfigurationModel();
		} catch (Exception e) {
			throw new HttpErrorResponseException(ResponseFactory
					.createInternalServerErrorResponse(ERROR_MESSAGE_REMOVE_CAPABILITY_CONFIGURATION, e.getMessage()));
		}
		if (removed == false) {
			throw new HttpErrorResponseException(ResponseFactory.createNotFoundErrorResponse(
					ERROR_MESSAGE_REMOVE_CAPABILITY_CONFIGURATION,
					ERROR_MESSAGE_NOT_FOUND_CAPABILITY_CONFIGURATION));
		}

		// The commit only happens after a confirmed removal, and commit failure maps to a 500.
		try {
			transaction.commit();
		} catch (CommitException e) {
			String errorMessage = String.format("Error on commit: %s", e.getMessage());
			throw new HttpErrorResponseException(ResponseFactory
					.createInternalServerErrorResponse(ERROR_MESSAGE_REMOVE_CAPABILITY_CONFIGURATION, errorMessage));
		}
		return new JsonObject();
	}
	
	/**
	 * Sets strict mode from the request body; errors are mapped exactly as in the other handlers.
	 */
	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			String repositoryName = parsePathArgumentRepositoryStrictMode(request);

			JsonObject result = setControlConfigurationMode(request, repositoryName);
			JsonBodyWriter.write(response, JsonObject.class, result, request.getRemoteUser(), LOGGER_NAME);

		} catch (HttpErrorResponseException responseErrorException) {
			final ErrorResponse responseError = responseErrorException.getResponse();
			response.setStatus(responseErrorException.getErrorCode());
			JsonBodyWriter.write(response, responseError.getClass(), responseError, request.getRemoteUser(), LOGGER_NAME);
		} catch (HttpErrorException httpError) {
			Optional<String> message = httpError.getHttpMessage();
			if (message.isPresent()) {
				response.sendError(httpError.getStatusCode(), message.orElseThrow());
			} else {
				response.sendError(httpError.getStatusCode());
			}
		}
	}
	
	/**
	 * The body must be a bare JSON boolean such as true or false. A JSON string such as "true" is
	 * a primitive that fails isBoolean, and together with an empty body it produces a 400.
	 */
	private JsonObject setControlConfigurationMode(HttpServletRequest request, String repositoryName)
			throws HttpErrorResponseException, IOException {
		boolean isStrictMode;

		try {
			JsonPrimitive jsonIsStrictMode = JsonBodyReader.read(request, JsonPrimitive.class);
			if (jsonIsStrictMode == null || jsonIsStrictMode.isBoolean() == false) {
				throw new JsonParseException("expected json boolean"); //$NON-NLS-1$
			}
			isStrictMode = jsonIsStrictMode.getAsBoolean();
		} catch (JsonParseException parseException) {
			String errorMessage = String.format("Error parsing the request body json boolean: %s", parseException.getMessage());
			throw new HttpErrorResponseException(
					ResponseFactory.createBadRequestErrorResponse(ERROR_MESSAGE_STRICT_MODE, errorMessage));
		}

		CDOTransaction transaction = getOrCreateTransaction(request, repositoryName);
		CapabilitiesController capabilityController = new CapabilitiesController(transaction);

		// Creates the configuration if it is missing, so setting strict mode on a repository
		// without one also creates it with its default content.
		Configuration capabilityConfig = capabilityController.getOrCreateConfigurationModel();
		capabilityConfig.setStrictMode(isStrictMode);

		try {
			transaction.commit();
		} catch (CommitException e) {
			String errorMessage = String.format("Error on commit: %s", e.getMessage());
			throw new HttpErrorResponseException(
					ResponseFactory.createInternalServerErrorResponse(ERROR_MESSAGE_STRICT_MODE, errorMessage));
		}

		// The new mode is not echoed back; the empty object only confirms that the commit
		// succeeded.
		return new JsonObject();
	}

}
