/*
 * Drives the admin user endpoints end to end over HTTP: listing, adding, editing, enabling,
 * password resets, self profile, self menu and common utilities. It uses the request and sign-in
 * helpers of ApiTestSupport, and JdbcTemplate reads or alters tables directly where the API gives
 * no view. Every test first calls op() for an operator token, creates its own role and users under
 * names from unique(), and asserts only on those rows, so tests do not depend on each other or on
 * run order. The only shared state is the static operator name, created on first use.
 */
package cn.talretia.ms;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

class AdminUserApiTests extends ApiTestSupport {

    /**
     * One password for every user these tests create, including the operator.
     */
    private static final String PASSWORD = "Pw@12345";
    /**
     * Static, so the operator is created once per class run. It stays null until the first op()
     * call.
     */
    private static String operator;

    @Autowired
    private JdbcTemplate jdbc;

    // A super admin of this class's own, so that other suites' admin sign-ins cannot revoke its tokens.
    private synchronized String op() {
        // Synchronized with this null check, so concurrent tests create one operator at most.
        // Every call still signs in again and returns a fresh token.
        if (operator == null) {
            String name = unique("op");
            addUser(signInAdmin(), Map.of("username", name, "password", PASSWORD, "nickname", name, "roleIdList", List.of(1)));
            // Set only after addUser succeeds, so a failed creation is retried by the next call.
            operator = name;
        }
        return signIn(operator, PASSWORD);
    }

    private long role(String token, long privilegeId) {
        String code = unique("R");
        ok(json("/ads/role/add", token, Map.of("code", code, "name", code, "privilegeIdList", List.of(privilegeId))));
        // The new role's id is read back by filtering the page on its unique code and taking the
        // first row.
        return ok(form("/ads/role/page", token, Map.of("code", code))).at("/list/0/id").asLong();
    }

    private void addUser(String token, Map<String, ?> user) {
        ok(json("/ads/adminUser/add", token, user));
    }

    private JsonNode newUser(String token, String nickname, long roleId) {
        // The nickname doubles as the username. The row is fetched back by nickname, which relies
        // on the nickname being unique.
        addUser(token, Map.of("username", nickname, "password", PASSWORD, "nickname", nickname, "roleIdList", List.of(roleId)));
        return page(token, Map.of("nickname", nickname)).get(0);
    }

    private JsonNode page(String token, Map<String, ?> query) {
        return ok(form("/ads/adminUser/page", token, query)).get("list");
    }

    private static List<String> texts(JsonNode nodes, String field) {
        // path() yields a missing node whose asText() is an empty string, so absent fields do not
        // throw.
        return StreamSupport.stream(nodes.spliterator(), false).map(node -> node.path(field).asText()).toList();
    }

    private static void refused(ResponseEntity<String> response, String code) {
        // as() attaches the body, so a failure shows the server's message alongside the wrong
        // status.
        assertThat(response.getStatusCode()).as(response.getBody()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(response.getBody()).contains(code);
    }

    @Test
    void pageFindsByNicknameNewestFirst() {
        String token = op();
        long roleId = role(token, 4);
        String tag = unique("Pg");
        newUser(token, tag + "a", roleId);
        newUser(token, tag + "b", roleId);

        // The lowercased tag still matches both rows, so the nickname search ignores case. The "b"
        // user, created second, comes first.
        JsonNode rows = page(token, Map.of("nickname", tag.toLowerCase(), "page", 0, "size", 10));

        assertThat(texts(rows, "username")).containsExactly(tag + "b", tag + "a");
        assertThat(rows.get(0).get("enabled").asBoolean()).isTrue();
        // roleNames holds the name that editInit reports for the role.
        assertThat(rows.get(0).get("roleNames").asText()).isEqualTo(ok(form("/ads/role/editInit", token, Map.of("id", roleId))).get("name").asText());
    }

    @Test
    void pageFiltersExactlyAndSkipsDeleted() {
        String token = op();
        long roleId = role(token, 4);
        String tag = unique("Pf");
        // The underscore matters for the search on the "_A" spelling below: it matches only the
        // "_a" user and not the "xa" one, so the underscore is taken literally.
        addUser(token, Map.of("username", tag + "_a", "password", PASSWORD, "nickname", tag + "_a", "roleIdList", List.of(roleId),
                "email", tag + "@x.org", "phone", tag + "9"));
        JsonNode row = page(token, Map.of("nickname", tag + "_a")).get(0);
        JsonNode other = newUser(token, tag + "xa", roleId);
        JsonNode gone = newUser(token, tag + "del", roleId);
        // The soft delete is done directly in the table, because the test needs a deleted row
        // without going through the API.
        jdbc.update("update sys_admin_user set deleted = 1 where id = ?", gone.get("id").asLong());
        LocalDateTime at = LocalDateTime.parse(row.get("createTime").asText());

        // A nickname search by the bare tag returns the newer "xa" user first and then the "_a"
        // user. The soft-deleted user is left out.
        assertThat(texts(page(token, Map.of("nickname", tag)), "username")).containsExactly(other.get("username").asText(), tag + "_a");
        assertThat(texts(page(token, Map.of("nickname", tag + "_A")), "username")).containsExactly(tag + "_a");
        assertThat(texts(page(token, Map.of("email", tag + "@x.org")), "username")).containsExactly(tag + "_a");
        assertThat(texts(page(token, Map.of("phone", tag + "9")), "username")).containsExactly(tag + "_a");
        // Email matching is exact: the bare tag, which is a substring of the stored email, finds
        // nothing.
        assertThat(page(token, Map.of("email", tag))).isEmpty();
        // Both time bounds equal to the creation time still return the row, so the bounds are
        // inclusive. Moving either bound by 1000 nanoseconds, one microsecond, excludes it.
        assertThat(page(token, Map.of("nickname", tag, "createTimeStart", at.toString(), "createTimeEnd", at.toString())))
                .hasSize(1);
        assertThat(page(token, Map.of("nickname", tag + "_a", "createTimeStart", at.plusNanos(1000).toString()))).isEmpty();
        assertThat(page(token, Map.of("nickname", tag + "_a", "createTimeEnd", at.minusNanos(1000).toString()))).isEmpty();
    }

    @Test
    void addedUserSignsInAndReadsLoginInfo() {
        String token = op();
        long roleId = role(token, 4);
        String name = unique("add");
        // A blank avatar is stored as the default avatar, as the loginInfo check below shows.
        addUser(token, Map.of("username", name, "password", PASSWORD, "nickname", "N" + name, "roleIdList", List.of(roleId), "avatar", " "));
        long id = page(token, Map.of("nickname", "N" + name)).get(0).get("id").asLong();

        // The ACCOUNT login row created by the admin endpoint points at the same id the admin user
        // page reports, and a uaa_user row with that id exists.
        Map<String, Object> auth = jdbc.queryForMap("select password, user_id from uaa_user_auth where type = 'ACCOUNT' and username = ?", name);
        assertThat(auth.get("user_id")).isEqualTo(id);
        assertThat(jdbc.queryForObject("select count(*) from uaa_user where id = ?", Long.class, id)).isEqualTo(1);
        // The stored value is the encoded form, starting with a brace prefix, never the raw
        // password.
        assertThat(auth.get("password").toString()).isNotEqualTo(PASSWORD).startsWith("{");
        JsonNode info = ok(form("/self/profile/loginInfo", signIn(name, PASSWORD), Map.of()));
        assertThat(info.get("username").asText()).isEqualTo(name);
        assertThat(info.get("avatar").asText()).isEqualTo("avatar/default.png");
        assertThat(info.get("nickname").asText()).isEqualTo("N" + name);
        assertThat(info.get("privilegeCodeList").toString()).isEqualTo("[\"UAA_ROLE\"]");
    }

    @Test
    void addRefusesMissingFieldsTakenNameAndUnknownRole() {
        String token = op();
        long roleId = role(token, 4);
        // read() rather than ok() is used, because the body carries validation codes for each
        // blank field and the empty role list.
        JsonNode bad = read(json("/ads/adminUser/add", token, Map.of("username", " ", "password", "", "nickname", "", "roleIdList", List.of())));
        assertThat(bad.get("codes").toString()).contains("NotBlank.username", "NotBlank.password", "NotBlank.nickname", "Size.roleIdList");

        String name = unique("dup");
        // A mutable HashMap, because the same request is reused after its role list is replaced.
        // The unknown role id is refused before the name is ever taken.
        Map<String, Object> user = new HashMap<>(Map.of("username", name, "password", PASSWORD, "nickname", name, "roleIdList", List.of(424242L)));
        refused(json("/ads/adminUser/add", token, user), "uaa_error_role_not_found");
        user.put("roleIdList", List.of(roleId));
        addUser(token, user);
        // Resending the identical valid request shows that the username check runs once the roles
        // are valid.
        refused(json("/ads/adminUser/add", token, user), "uaa_error_username_exists");
    }

    @Test
    void editInitReturnsUserOrNotFound() {
        String token = op();
        long roleId = role(token, 4);
        JsonNode user = newUser(token, unique("ei"), roleId);

        JsonNode init = ok(form("/ads/adminUser/editInit", token, Map.of("id", user.get("id").asLong())));

        assertThat(init.get("username").asText()).isEqualTo(user.get("username").asText());
        assertThat(init.get("avatar").asText()).isEqualTo("avatar/default.png");
        assertThat(init.get("roleIdList").toString()).isEqualTo("[" + roleId + "]");
        // An id with no user is refused with uaa_error_user_not_found instead of an empty form.
        refused(form("/ads/adminUser/editInit", token, Map.of("id", 424242)), "uaa_error_user_not_found");
    }

    @Test
    void editUpdatesProfileAndRoles() {
        String token = op();
        long id = newUser(token, unique("ed"), role(token, 4)).get("id").asLong();
        long roleId = role(token, 5);
        String nickname = unique("Ed");

        // The edit replaces the whole role list, so the user ends with only the new role.
        ok(json("/ads/adminUser/edit", token, Map.of("id", id, "nickname", nickname, "avatar", "a/b.png", "email", nickname + "@x.org",
                "phone", nickname, "roleIdList", List.of(roleId))));

        JsonNode init = ok(form("/ads/adminUser/editInit", token, Map.of("id", id)));
        assertThat(init.get("nickname").asText()).isEqualTo(nickname);
        assertThat(init.get("avatar").asText()).isEqualTo("a/b.png");
        assertThat(init.get("roleIdList").toString()).isEqualTo("[" + roleId + "]");
        assertThat(texts(page(token, Map.of("email", nickname + "@x.org", "phone", nickname)), "id")).containsExactly(String.valueOf(id));
        // The form that editInit fills, sent back unchanged, keeps email and phone.
        ok(json("/ads/adminUser/edit", token, init));
        assertThat(texts(page(token, Map.of("email", nickname + "@x.org", "phone", nickname)), "id")).containsExactly(String.valueOf(id));
    }

    @Test
    void editRefusesNoRolesAndKeepsSuperAdminRoles() {
        String token = op();
        long id = newUser(token, unique("er"), role(token, 4)).get("id").asLong();
        // An empty role list is refused on edit, as it is on add.
        refused(json("/ads/adminUser/edit", token, Map.of("id", id, "nickname", "x", "roleIdList", List.of())), "Size.roleIdList");

        // User id 1's current profile fields are copied, so the edit below differs only in its
        // role list.
        Map<String, Object> admin = new HashMap<>(jdbc.queryForMap("select nickname, avatar, email, phone from sys_admin_user where id = 1"));
        admin.put("id", 1);
        admin.put("roleIdList", List.of(1, role(token, 4)));
        // Roles are recorded before the edit, so the assertion can show that user 1's roles stay
        // unchanged.
        String roles = ok(form("/ads/adminUser/editInit", token, Map.of("id", 1))).get("roleIdList").toString();
        try {
            ok(json("/ads/adminUser/edit", token, admin));
            assertThat(ok(form("/ads/adminUser/editInit", token, Map.of("id", 1))).get("roleIdList").toString()).isEqualTo(roles);
        } finally {
            admin.put("roleIdList", List.of(1));
            // Plain json() rather than ok() in the finally block, so cleanup cannot hide an
            // assertion failure from the try block.
            json("/ads/adminUser/edit", token, admin);
        }
    }

    @Test
    void enableDisableAndPasswordResetByOperator() {
        String token = op();
        JsonNode user = newUser(token, unique("en"), role(token, 4));
        String name = user.get("username").asText();
        long id = user.get("id").asLong();

        ok(form("/ads/user/disable", token, Map.of("id", id)));
        assertThat(page(token, Map.of("nickname", name)).get(0).get("enabled").asBoolean()).isFalse();
        // A disabled user's sign-in is rejected with 401.
        assertThat(login(name, PASSWORD).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        ok(form("/ads/user/enable", token, Map.of("id", id)));
        signIn(name, PASSWORD);

        // A wrong operator password is refused, and the old password keeps working until the
        // correct request follows.
        refused(form("/ads/user/password/reset", token, Map.of("id", id, "newPassword", "New@1", "currUserPassword", "wrong")),
                "uaa_error_password_incorrect");
        ok(form("/ads/user/password/reset", token, Map.of("id", id, "newPassword", "New@1", "currUserPassword", PASSWORD)));
        signIn(name, "New@1");
        assertThat(login(name, PASSWORD).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void selfProfileEditsOnlyOwnProfile() {
        String token = op();
        long roleId = role(token, 4);
        JsonNode me = newUser(token, unique("me"), roleId);
        JsonNode other = newUser(token, unique("ot"), roleId);
        String self = signIn(me.get("username").asText(), PASSWORD);
        String nickname = unique("Me");

        // The id in the body names another user, yet only the signed-in user's profile changes, as
        // the checks below show.
        ok(json("/self/profile/edit", self, Map.of("id", other.get("id").asLong(), "nickname", nickname, "email", nickname + "@x.org")));

        assertThat(ok(form("/self/profile/editInit", self, Map.of())).get("nickname").asText()).isEqualTo(nickname);
        assertThat(texts(page(token, Map.of("email", nickname + "@x.org")), "id")).containsExactly(me.get("id").asText());
        // The other user still has its old nickname.
        assertThat(page(token, Map.of("nickname", other.get("nickname").asText()))).hasSize(1);
        refused(json("/self/profile/edit", self, Map.of("nickname", " ")), "NotBlank.nickname");

        // The form that editInit fills, with a new avatar: the avatar is saved, the email kept.
        ObjectNode profile = (ObjectNode) ok(form("/self/profile/editInit", self, Map.of()));
        // put() changes the node in place and returns it, so the filled form is sent back with
        // only the avatar changed.
        ok(json("/self/profile/edit", self, profile.put("avatar", "a/me.png")));
        assertThat(ok(form("/self/profile/editInit", self, Map.of())).get("avatar").asText()).isEqualTo("a/me.png");
        assertThat(texts(page(token, Map.of("email", nickname + "@x.org")), "id")).containsExactly(me.get("id").asText());
    }

    @Test
    void selfPasswordResetChecksOldPassword() {
        String token = op();
        String name = newUser(token, unique("pw"), role(token, 4)).get("username").asText();
        String self = signIn(name, PASSWORD);

        refused(form("/self/password/reset", self, Map.of("oldPassword", "wrong", "newPassword", "New@2")), "uaa_error_password_incorrect");
        ok(form("/self/password/reset", self, Map.of("oldPassword", PASSWORD, "newPassword", "New@2")));
        signIn(name, "New@2");
        assertThat(login(name, PASSWORD).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void selfMenuHoldsReachedLeavesWithAncestors() {
        String token = op();
        String self = signIn(newUser(token, unique("mn"), role(token, 4)).get("username").asText(), PASSWORD);

        JsonNode roots = ok(form("/self/menu", self, Map.of()));

        // With only the one privilege granted, the tree keeps the reached entries and their
        // ancestors and leaves out the rest.
        assertThat(texts(roots, "id")).contains("4", "7").doesNotContain("1", "2", "3", "5", "6");
        JsonNode auth = StreamSupport.stream(roots.spliterator(), false).filter(node -> node.get("id").asLong() == 4).findFirst().orElseThrow();
        assertThat(texts(auth.get("children"), "id")).contains("5").doesNotContain("6");
    }

    @Test
    void systemTimeAndSnowflakeIdOfNewRow() {
        String token = op();
        JsonNode user = newUser(token, unique("sf"), role(token, 4));

        // The system time endpoint is called without a token, and its answer must be within five
        // seconds of the test's clock.
        LocalDateTime now = LocalDateTime.parse(ok(form("/common/systemTime", null, Map.of())).asText());
        JsonNode id = ok(form("/common/snowflakeId/decrypt", token, Map.of("id", user.get("id").asText())));

        assertThat(Duration.between(now, LocalDateTime.now()).abs()).isLessThan(Duration.ofSeconds(5));
        assertThat(id.get("id").asText()).isEqualTo(user.get("id").asText());
        LocalDateTime made = LocalDateTime.parse(user.get("createTime").asText());
        // The time decoded from the row's id must lie within two seconds of the row's createTime.
        assertThat(Duration.between(LocalDateTime.parse(id.get("time").asText()), made).abs()).isLessThan(Duration.ofSeconds(2));
    }
}
