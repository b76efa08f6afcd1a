/*
 * Boots the full application on a random port and drives it over HTTP through TestRestTemplate
 * using relative paths. Every request goes through post, which sets the content type and adds a
 * bearer header when a token is given; form and json only choose how the body is encoded. The
 * sign-in helpers post credentials to the admin login path and take access_token from the JSON
 * reply. ok, read and refusal assert a status and parse the body into a JsonNode. createUser and
 * signInNewUser chain these calls so a test gets a fresh account instead of sharing the seeded
 * one.
 */
package cn.talretia.ms;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Starts the whole service as MsApplication does (real MariaDB and Redis) and calls it over HTTP.
 */
@SpringBootTest(classes = MsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {

    /**
     * These credentials must exist in the database the application starts against, or signInAdmin
     * fails its 200 assertion.
     */
    protected static final String ADMIN = "admin";
    protected static final String ADMIN_PASSWORD = "Admin@123";
    /**
     * Shared by the static helpers read, ok and refusal, which cannot reach instance state.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected TestRestTemplate rest;

    /**
     * Returns the raw response rather than asserting, so tests can inspect refusals as well as
     * successes.
     */
    protected ResponseEntity<String> login(String username, String password) {
        return form("/sso/admin/login", null, Map.of("username", username, "password", password));
    }

    /**
     * Signs in and returns the access token.
     */
    protected String signIn(String username, String password) {
        ResponseEntity<String> response = login(username, password);
        // The body is used as the assertion description, so a failed sign-in shows the server's
        // error body.
        assertThat(response.getStatusCode()).as(response.getBody()).isEqualTo(HttpStatus.OK);
        return read(response).get("access_token").asText();
    }

    protected String signInAdmin() {
        return signIn(ADMIN, ADMIN_PASSWORD);
    }

    protected ResponseEntity<String> form(String path, String token, Map<String, ?> params) {
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // Map.of callers cannot pass null values, so every entry here is a real parameter.
        params.forEach(body::add);
        return post(path, token, MediaType.APPLICATION_FORM_URLENCODED, body);
    }

    protected ResponseEntity<String> json(String path, String token, Object body) {
        return post(path, token, MediaType.APPLICATION_JSON, body);
    }

    protected ResponseEntity<String> post(String path, String token, MediaType type, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        // A null token sends no Authorization header, which is how tests probe anonymous access.
        if (token != null) {
            headers.setBearerAuth(token);
        }
        // TestRestTemplate returns 4xx and 5xx responses as entities instead of throwing, so
        // callers check statuses themselves.
        return rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
    }

    protected static JsonNode read(ResponseEntity<String> response) {
        try {
            return JSON.readTree(response.getBody());
        } catch (Exception e) {
            // Uses the raw body as the exception message, so a non-JSON reply such as an HTML
            // error page shows up in the failure.
            throw new IllegalStateException(response.getBody(), e);
        }
    }

    /**
     * Asserts the status and returns the body as JSON.
     */
    protected static JsonNode ok(ResponseEntity<String> response) {
        assertThat(response.getStatusCode()).as(response.getBody()).isEqualTo(HttpStatus.OK);
        // An empty 200 body becomes a NullNode, so callers that ignore the result do not fail on
        // parsing.
        return response.getBody() == null ? JSON.nullNode() : read(response);
    }

    /**
     * Creates a role holding the given privileges and an admin user (password Passw0rd!) holding that role; answers
     * the user's id and username.
     */
    protected Map<String, Object> createUser(String adminToken, long... privilegeIds) {
        String code = unique("ROLE_");
        // The role code doubles as its name and is unique per call, so the page lookup below finds
        // exactly this role.
        ok(json("/ads/role/add", adminToken, Map.of("code", code, "name", code, "privilegeIdList", privilegeIds)));
        // add does not return an id, so the role is found by paging on its code and taking the
        // first row; with no match, at() yields a missing node and asLong gives 0.
        long roleId = ok(form("/ads/role/page", adminToken, Map.of("code", code))).at("/list/0/id").asLong();
        String username = unique("user");
        ok(json("/ads/adminUser/add", adminToken, Map.of("username", username, "password", "Passw0rd!", "nickname", username, "roleIdList", List.of(roleId))));
        // The nickname equals the unique username, so filtering by nickname identifies the new
        // user's row.
        long id = ok(form("/ads/adminUser/page", adminToken, Map.of("nickname", username))).at("/list/0/id").asLong();
        return Map.of("id", id, "username", username);
    }

    /**
     * Signs in as a new user holding the given privileges: other tests' admin sign-ins cannot evict its token.
     */
    protected String signInNewUser(long... privilegeIds) {
        // Signs in as admin only to create the user, then signs in again with the new user's fixed
        // password.
        return signIn((String) createUser(signInAdmin(), privilegeIds).get("username"), "Passw0rd!");
    }

    /**
     * Asserts a 400 and returns its code, or its validation codes joined with ", ".
     */
    protected static String refusal(ResponseEntity<String> response) {
        assertThat(response.getStatusCode()).as(response.getBody()).isEqualTo(HttpStatus.BAD_REQUEST);
        JsonNode body = read(response);
        List<String> codes = new ArrayList<>();
        // path() returns a missing node when "codes" is absent, and iterating it adds nothing, so
        // the result falls back to the single "code" field.
        body.path("codes").forEach(code -> codes.add(code.asText()));
        return codes.isEmpty() ? body.get("code").asText() : String.join(", ", codes);
    }

    protected static String unique(String prefix) {
        // Appends the first 10 hex digits of a random UUID with its dashes removed; for example,
        // unique("user") gives "user" followed by 10 hex characters, 14 characters in all.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
