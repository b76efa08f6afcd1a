/*
 * Tests the privilege and role admin endpoints end to end. A role is created, found through the
 * page filters, and assigned to a new user. The test then checks that each later edit or delete of
 * the role changes the privilege codes that user receives at sign-in. privilegeCodes signs in
 * again on every call, so each check sees the role as it is stored now rather than as it was when
 * an earlier token was issued.
 */
package cn.talretia.ms;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class RoleApiTests extends ApiTestSupport {

    @Test
    void privilegeAddReturnsWhatTheListShows() {
        String token = signInNewUser(5);
        String code = unique("P_");
        JsonNode saved = ok(json("/ads/resource/privilege/add", token, Map.of("code", code, "name", "Name " + code)));
        assertThat(List.of(saved.get("code").asText(), saved.get("name").asText())).containsExactly(code, "Name " + code);

        // The list must hold the seeded privilege with id 1 as well as the new one.
        assertThat(ok(form("/ads/resource/privilege/list", token, Map.of())).findValuesAsText("id")).contains("1", saved.get("id").asText());
    }

    @Test
    void roleChangesReachItsUserAtSignIn() {
        String token = signInNewUser(2, 4);
        String code = unique("R_");
        ok(json("/ads/role/add", token, Map.of("code", code, "name", "Team " + code, "privilegeIdList", List.of(3, 4))));

        // The name filter matches case-insensitively by containment: "EAM R_…" is found inside
        // "Team R_…".
        JsonNode page = ok(form("/ads/role/page", token, Map.of("name", ("eam " + code).toUpperCase())));
        assertThat(page.findValuesAsText("code")).containsExactly(code);
        assertThat(page.at("/list/0/privilegeNames").asText()).isEqualTo("缓存查询 / 角色管理");
        long roleId = page.at("/list/0/id").asLong();
        assertThat(ok(form("/ads/role/page", token, Map.of("code", code))).at("/list/0/id").asLong()).isEqualTo(roleId);
        // The code filter matches the whole code, so the first eight characters alone find
        // nothing.
        assertThat(ok(form("/ads/role/page", token, Map.of("code", code.substring(0, 8)))).get("total").asLong()).isZero();
        assertThat(ok(form("/ads/user/role/list", token, Map.of())).findValuesAsText("code")).contains("SUPER_ADMIN", code);
        assertThat(ok(form("/ads/role/editInit", token, Map.of("id", roleId))).get("privilegeIdList").toString()).isEqualTo("[3,4]");

        String username = unique("user");
        ok(json("/ads/adminUser/add", token, Map.of("username", username, "password", "Passw0rd!", "nickname", username, "roleIdList", List.of(roleId))));
        // Privileges 3 and 4 reach the user as SYS_REDIS and UAA_ROLE, in that order.
        assertThat(privilegeCodes(username)).containsExactly("SYS_REDIS", "UAA_ROLE");

        ok(json("/ads/role/edit", token, Map.of("id", roleId, "code", code, "name", "Renamed", "privilegeIdList", List.of(5))));
        assertThat(ok(form("/ads/role/editInit", token, Map.of("id", roleId))).get("privilegeIdList").toString()).isEqualTo("[5]");
        assertThat(privilegeCodes(username)).containsExactly("UAA_RESOURCE");

        // After the delete the role can no longer be opened, and the user is left with no
        // privilege codes.
        ok(form("/ads/role/delete", token, Map.of("id", roleId)));
        assertThat(refusal(form("/ads/role/editInit", token, Map.of("id", roleId)))).isEqualTo("uaa_error_role_not_found");
        assertThat(privilegeCodes(username)).isEmpty();
    }

    @Test
    void privilegeAndRoleAddRefuseBadInput() {
        String token = signInNewUser(4, 5);
        assertThat(refusal(json("/ads/resource/privilege/add", token, Map.of("code", " ", "name", "n")))).isEqualTo("NotBlank.code");
        assertThat(refusal(json("/ads/resource/privilege/add", token, Map.of("code", unique("P_"))))).isEqualTo("NotBlank.name");
        assertThat(refusal(json("/ads/resource/privilege/add", token, Map.of("code", "SYS_PARAM", "name", "n")))).isEqualTo("uaa_error_privilege_code_exists");

        String code = unique("R_");
        assertThat(refusal(json("/ads/role/add", token, Map.of("code", code, "name", code, "privilegeIdList", List.of(4, -1))))).isEqualTo("uaa_error_privilege_not_found");
        assertThat(ok(form("/ads/role/page", token, Map.of("code", code))).get("total").asLong()).isZero();
        assertThat(refusal(json("/ads/role/add", token, Map.of("code", "SUPER_ADMIN", "name", code)))).isEqualTo("uaa_error_role_code_exists");
    }

    private List<String> privilegeCodes(String username) {
        JsonNode info = ok(form("/self/profile/loginInfo", signIn(username, "Passw0rd!"), Map.of()));
        return StreamSupport.stream(info.get("privilegeCodeList").spliterator(), false).map(JsonNode::asText).toList();
    }
}
