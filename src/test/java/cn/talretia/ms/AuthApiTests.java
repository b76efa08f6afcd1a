/*
 * Exercises authentication end to end: password sign-in, client_credentials and refresh_token
 * grants at /oauth2/token with HTTP Basic client authentication, logout, and access rules driven
 * by tokens and privileges. Some tests reach into beans directly: LoginRecordDao reads the login
 * records, OAuth2ClientService changes a registered client, and CommonProperties switches
 * multi-login limits at runtime. Tests that mutate this shared state restore it in finally blocks,
 * because every test class shares one application context. Login records are keyed by an
 * MD5-derived token key and are polled for, since they appear after the response is returned.
 */
package cn.talretia.ms;

import cn.talretia.autoconfigure.spring.properties.CommonProperties;
import cn.talretia.ms.uaa.repository.jpa.dao.LoginRecordDao;
import cn.talretia.ms.uaa.repository.jpa.entity.LoginRecord;
import cn.talretia.ms.uaa.repository.jpa.entity.QLoginRecord;
import cn.talretia.ms.uaa.service.OAuth2ClientService;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClient;
import org.springframework.util.LinkedMultiValueMap;

import static org.assertj.core.api.Assertions.assertThat;

class AuthApiTests extends ApiTestSupport {

    /**
     * QueryDSL path used to build predicates on the record's token column.
     */
    private static final QLoginRecord LOGIN_RECORD = QLoginRecord.loginRecord;

    @Autowired
    private LoginRecordDao loginRecordDao;

    @Autowired
    private CommonProperties commonProperties;

    @Autowired
    private OAuth2ClientService oauth2ClientService;

    @Test
    void signInAnswersTokensAndRefusesWrongPasswordUnknownNameAndDisabledUser() {
        JsonNode token = ok(login(ADMIN, ADMIN_PASSWORD));
        assertThat(token.get("access_token").asText()).isNotBlank();
        assertThat(token.get("refresh_token").asText()).isNotBlank();
        // Pins expires_in to exactly 7200, so any change to the configured lifetime must be
        // mirrored here.
        assertThat(token.get("expires_in").asLong()).isEqualTo(7200);

        // A known user with a wrong password gets a specific code, while an unknown name gets the
        // generic "Bad credentials", so the two cases can be told apart.
        assertRefused(login(ADMIN, "wrong"), "uaa_error_password_incorrect");
        assertRefused(login(unique("nobody"), "wrong"), "Bad credentials");

        String adminToken = token.get("access_token").asText();
        Map<String, Object> user = createUser(adminToken, 3);
        // Disables the new user by the id from createUser; its correct password is then refused
        // with 401.
        ok(form("/ads/user/disable", adminToken, Map.of("id", user.get("id"))));
        assertRefused(login((String) user.get("username"), "Passw0rd!"), "User is disabled");
    }

    @Test
    void logoutRevokesTheToken() {
        String token = signInAdmin();
        // Logout authenticates with the token it revokes; afterwards the same token gets 401.
        assertThat(ok(form("/sso/admin/logout", token, Map.of())).get("revoked").asBoolean()).isTrue();

        assertThat(form("/self/profile/loginInfo", token, Map.of()).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void accessRulesFollowTokensAndPrivileges() {
        // A missing token and a malformed one both give 401, while /common/systemTime answers
        // anonymously.
        assertThat(form("/self/profile/loginInfo", null, Map.of()).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(form("/self/profile/loginInfo", "not-a-token", Map.of()).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(form("/common/systemTime", null, Map.of()).getStatusCode()).isEqualTo(HttpStatus.OK);

        Map<String, Object> user = createUser(signInAdmin(), 3);
        String token = signIn((String) user.get("username"), "Passw0rd!");
        // A user holding only privilege id 3 reaches this endpoint but gets 403, not 401, on the
        // next one, so authorization is checked per privilege.
        assertThat(form("/ads/redis/token/detail", token, Map.of("clientId", "bk_gw", "uid", "x")).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(form("/ads/param/page", token, Map.of()).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
    }

    @Test
    void signInAndClientTokenEachWriteOneLoginRecord() throws InterruptedException {
        String token = signInAdmin();
        // The record is written after the response is sent, so it is polled for.
        LoginRecord record = awaitLoginRecord(token);
        assertThat(record.getClientId()).isEqualTo("bk_gw");
        assertThat(record.getUsername()).isEqualTo(ADMIN);
        // "client login" marks client_credentials tokens; a password sign-in carries a real uid.
        assertThat(record.getUid()).isNotBlank().isNotEqualTo("client login");
        assertThat(record.getIp()).isNotBlank();
        assertThat(record.getTokenExpiresTime()).isAfter(record.getTokenIssueTime());

        String clientToken = clientToken().get("access_token").asText();
        assertThat(awaitLoginRecord(clientToken).getUid()).isEqualTo("client login");
        // The pause lets any second, late write land before the count asserts exactly one row per
        // token.
        Thread.sleep(500);
        assertThat(loginRecordDao.count(LOGIN_RECORD.token.eq(tokenKey(token)))).isEqualTo(1);
    }

    @Test
    void tokenEndpointIssuesClientAndRefreshedTokens() {
        String clientToken = clientToken().get("access_token").asText();
        // A client token requested with SUPER_ADMIN scope reaches an endpoint that a privilege-3
        // user is refused.
        assertThat(form("/ads/param/page", clientToken, Map.of()).getStatusCode()).isEqualTo(HttpStatus.OK);

        String refreshToken = ok(login(ADMIN, ADMIN_PASSWORD)).get("refresh_token").asText();
        // The refreshed access token must resolve to the same admin through loginInfo.
        JsonNode refreshed = ok(tokenEndpoint(Map.of("grant_type", "refresh_token", "refresh_token", refreshToken)));
        JsonNode info = ok(form("/self/profile/loginInfo", refreshed.get("access_token").asText(), Map.of()));
        assertThat(info.get("username").asText()).isEqualTo(ADMIN);
    }

    @Test
    void savingAClientReadByClientIdUpdatesItsRow() {
        RegisteredClient client = oauth2ClientService.findByClientId("bk_gw");
        try {
            // RegisteredClient.from copies every setting including the id, so the save must update
            // the existing row; containsOnlyOnce checks that no second client was inserted.
            oauth2ClientService.save(RegisteredClient.from(client).clientName("Renamed gateway").build());
            assertThat(oauth2ClientService.findByClientId("bk_gw").getClientName()).isEqualTo("Renamed gateway");
            assertThat(oauth2ClientService.findAllClient()).containsOnlyOnce("bk_gw");
        } finally {
            // Puts the original client back even if the assertions fail, so later tests see the
            // original name.
            oauth2ClientService.save(client);
        }
    }

    @Test
    void multipleLoginSettingsLimitLiveTokens() {
        Map<String, Object> user = createUser(signInAdmin(), 3);
        String username = (String) user.get("username");
        try {
            // With multiple login off, the second sign-in must invalidate the first.
            commonProperties.setMultipleLogin(false);
            String first = signIn(username, "Passw0rd!");
            String second = signIn(username, "Passw0rd!");
            assertThat(liveTokens(first, second)).containsExactly(false, true);

            commonProperties.setMultipleLogin(true);
            // With a reserve of 2, signing in third and fourth pushes out second: only the two
            // newest tokens stay live.
            commonProperties.setMultipleLoginReserved(2);
            String third = signIn(username, "Passw0rd!");
            String fourth = signIn(username, "Passw0rd!");
            assertThat(liveTokens(second, third, fourth)).containsExactly(false, true, true);
        } finally {
            // The properties bean is shared by every test in the context, so these values must
            // match what the other tests expect.
            commonProperties.setMultipleLogin(true);
            commonProperties.setMultipleLoginReserved(5);
        }
    }

    private List<Boolean> liveTokens(String... tokens) {
        // A token counts as live only when loginInfo answers 200; any other status, 401 included,
        // counts as false.
        return java.util.Arrays.stream(tokens).map(token -> form("/self/profile/loginInfo", token, Map.of()).getStatusCode() == HttpStatus.OK).toList();
    }

    private JsonNode clientToken() {
        return ok(tokenEndpoint(Map.of("grant_type", "client_credentials", "scope", "SUPER_ADMIN")));
    }

    private ResponseEntity<String> tokenEndpoint(Map<String, String> params) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Authenticates as client bk_gw, the same clientId the login records are expected to
        // carry.
        headers.setBasicAuth("bk_gw", "bk_gw_secret");
        LinkedMultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        params.forEach(body::add);
        return rest.postForEntity("/oauth2/token", new org.springframework.http.HttpEntity<>(body, headers), String.class);
    }

    private LoginRecord awaitLoginRecord(String token) throws InterruptedException {
        // Polls up to 50 times with 100 ms pauses, roughly 5 seconds, before failing.
        for (int i = 0; i < 50; i++) {
            List<LoginRecord> records = (List<LoginRecord>) loginRecordDao.findAll(LOGIN_RECORD.token.eq(tokenKey(token)));
            if (!records.isEmpty()) {
                return records.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no login record for " + token);
    }

    private static String tokenKey(String token) {
        // Records store this prefix followed by the 32 hex-digit MD5 of the raw token, not the
        // token itself.
        return "OAUTH2_TOKEN_S:access_token:" + DigestUtils.md5Hex(token);
    }

    private static void assertRefused(ResponseEntity<String> response, String code) {
        // Sign-in refusals are 401 responses whose JSON carries the reason in "code".
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(read(response).get("code").asText()).isEqualTo(code);
    }
}
