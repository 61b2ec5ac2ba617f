/*
 * Sends real HTTP requests to the configuration endpoint on the test server's admin port and
 * checks each answer as the text "status body". Before every test, repo1's configuration is
 * deleted, so the result does not depend on the order in which tests run. Successful answers are
 * compared as exact JSON text, which also fixes the property order (strictMode, then
 * requiredCapabilities) and the order of the capabilities. Error answers are checked by their
 * status, a JSON code equal to that status, and a phrase from the message.
 */
package com.galtador.mde.melody.collab.adm.server.addon.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtador.mde.melody.collab.adm.server.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The capability configuration endpoint over HTTP, each test starting from repo1 without a
 * configuration.
 */
class ConfigurationServiceTest {

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private static final String CAPABILITIES = "/repo1/required-capabilities";

	private static final String ADD_A_B = "{\"requiredCapabilities\":[{\"id\":\"a\"},{\"id\":\"b\"}]}";

	/**
	 * @return the status, a space and the body
	 */
	private static String send(String method, String path, String body) throws Exception {
		// The path is appended after "/configuration", so an empty path addresses "/configuration"
		// itself.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.SERVER.adminPort() + "/configuration" + path))
				.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body)).build();
		var response = CLIENT.send(request, BodyHandlers.ofString());
		return response.statusCode() + " " + response.body();
	}

	private static void assertError(int status, String details, String answer) {
		// An error body must begin with {"code": followed by the same status; the message only has
		// to contain the given phrase.
		assertTrue(answer.startsWith(status + " {\"code\":" + status) && answer.contains(details), answer);
	}

	private static void assertStatus(int status, String answer) {
		assertTrue(answer.startsWith(status + " "), answer);
	}

	@BeforeEach
	void startWithoutConfiguration() throws Exception {
		// When there is no configuration, this DELETE answers 404; the answer is ignored because
		// only the resulting state matters.
		send("DELETE", "/repo1", null);
	}

	@Test
	void getNeverCreatesAConfiguration() throws Exception {
		// A GET on a repository without a configuration answers {}, and the 404 on the next line
		// shows that the GET did not create one.
		assertEquals("200 {}", send("GET", "/repo1", null));
		assertError(404, "There are no configuration", send("DELETE", "/repo1", null));
	}

	@Test
	void addRequiredCapabilities() throws Exception {
		assertEquals("200 {}", send("POST", CAPABILITIES, ADD_A_B));
		assertEquals("200 {\"strictMode\":false,\"requiredCapabilities\":[{\"id\":\"a\"},{\"id\":\"b\"}]}", send("GET", "/repo1", null));
	}

	@Test
	void addErrors() throws Exception {
		// A missing body, truncated JSON, and an item without an id all count as parse errors.
		for (String body : new String[] { null, "{\"requiredCapabilities\":[", "{\"requiredCapabilities\":[{\"name\":\"a\"}]}" }) {
			assertError(400, "Error parsing the request body json", send("POST", CAPABILITIES, body));
		}
		// An empty array parses, but the endpoint still rejects it as providing no add-on.
		assertError(400, "No add-on is provided in the request", send("POST", CAPABILITIES, "{\"requiredCapabilities\":[]}"));
		send("POST", CAPABILITIES, "{\"requiredCapabilities\":[{\"id\":\"a\"}]}");
		// One duplicate id rejects the whole request, so b is not added either, as the following
		// GET shows.
		assertError(400, "The following identifier already exists: [a]", send("POST", CAPABILITIES, ADD_A_B));
		assertEquals("200 {\"strictMode\":false,\"requiredCapabilities\":[{\"id\":\"a\"}]}", send("GET", "/repo1", null));
		// A known path with the wrong method answers 405, while an unknown sub-path and a POST on
		// the repository itself answer 404.
		assertStatus(405, send("POST", "/repo1/strict-mode", ADD_A_B));
		assertStatus(404, send("POST", "/repo1/other", ADD_A_B));
		assertStatus(404, send("POST", "/repo1", ADD_A_B));
	}

	@Test
	void setStrictMode() throws Exception {
		// A bare JSON boolean is the body, and the answer is an empty object.
		assertEquals("200 {}", send("PUT", "/repo1/strict-mode", "true"));
		// Setting strict mode creates a configuration with an empty capability list.
		assertEquals("200 {\"strictMode\":true,\"requiredCapabilities\":[]}", send("GET", "/repo1", null));
	}

	@Test
	void strictModeErrors() throws Exception {
		// A quoted string, an object and a missing body are not JSON booleans, so each is refused
		// with the same message.
		for (String body : new String[] { "\"true\"", "{}", null }) {
			assertError(400, "Error parsing the request body json boolean", send("PUT", "/repo1/strict-mode", body));
		}
		// PUT is not accepted on the capability list.
		assertStatus(405, send("PUT", CAPABILITIES, "true"));
	}

	@Test
	void removeConfiguration() throws Exception {
		send("PUT", "/repo1/strict-mode", "true");
		assertEquals("200 {}", send("DELETE", "/repo1", null));
		assertEquals("200 {}", send("GET", "/repo1", null));
		assertError(404, "There are no configuration", send("DELETE", "/repo1", null));
	}

	@Test
	void removeOneCapability() throws Exception {
		send("POST", CAPABILITIES, ADD_A_B);
		assertEquals("200 {}", send("DELETE", CAPABILITIES + "/a", null));
		assertEquals("200 {\"strictMode\":false,\"requiredCapabilities\":[{\"id\":\"b\"}]}", send("GET", "/repo1", null));
		// Deleting an id that is not present answers 404 and names the id in quotes; a DELETE on
		// the list path with no id is an unknown route.
		assertError(404, "No capability with id 'x'", send("DELETE", CAPABILITIES + "/x", null));
		assertStatus(404, send("DELETE", CAPABILITIES, null));
	}

	@Test
	void repositoryChecks() throws Exception {
		// "%20" puts a space into the repository name, which is refused as malformed with 400.
		assertError(400, "malformed", send("GET", "/bad%20name", null));
		for (String[] request : new String[][] { { "GET", "/nope" }, { "POST", "/nope/required-capabilities" }, { "PUT", "/nope/strict-mode" },
				{ "DELETE", "/nope" } }) {
			// The body "true" is sent with every method, including GET and DELETE, so that only
			// the unknown repository can cause the 404.
			assertError(404, "does not exist", send(request[0], request[1], "true"));
		}
		// Deactivating repo2 should produce a 400 "not started"; the finally block reactivates it,
		// because the server is shared by all tests in the JVM.
		TestServer.repository("repo2").setActive(false);
		try {
			assertError(400, "not started", send("GET", "/repo2", null));
		} finally {
			TestServer.repository("repo2").setActive(true);
		}
		// A path with no repository segment answers 404.
		assertStatus(404, send("GET", "", null));
	}
}
