/*
 * Smoke-tests that the seeded admin can sign in and that loginInfo reports its nickname, its
 * username and at least two known privilege codes.
 */
package cn.talretia.ms;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class MsApplicationTests extends ApiTestSupport {

    @Test
    void seededAdminSignsInAndReadsOwnLoginInfo() {
        String token = signInAdmin();

        JsonNode info = ok(form("/self/profile/loginInfo", token, Map.of()));

        assertThat(info.get("nickname").asText()).isEqualTo("Super Admin");
        assertThat(info.get("username").asText()).isEqualTo(ADMIN);
        // contains rather than containsExactly, so the admin may hold further privileges.
        assertThat(info.get("privilegeCodeList")).extracting(JsonNode::asText).contains("SYS_PARAM", "UAA_RESOURCE");
    }
}
