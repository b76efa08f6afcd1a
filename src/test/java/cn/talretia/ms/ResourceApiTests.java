/*
 * Exercises the resource admin endpoints: add, edit, page, tree, tree move and editInit. It also
 * checks that saved resources immediately decide which requests are allowed. The database is
 * shared between tests, so each test builds its own subtree: a fresh root named by a unique tag,
 * and children named "/tag/x", where name and URL are the same value. State is checked by
 * re-reading rows through ResourceDao with Querydsl predicates on name or parent, never by
 * trusting the entities returned earlier. Requests go through a user holding privilege 5, whose
 * display name appears with privilege 4's in pageFiltersInAFixedOrder.
 */
package cn.talretia.ms;

import cn.talretia.ms.uaa.repository.jpa.dao.ResourceDao;
import cn.talretia.ms.uaa.repository.jpa.entity.QResource;
import cn.talretia.ms.uaa.repository.jpa.entity.Resource;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;

class ResourceApiTests extends ApiTestSupport {

    private static final QResource RESOURCE = QResource.resource;

    @Autowired
    private ResourceDao resourceDao;

    private String token;

    private String tag;

    private String dir;

    private Resource root;

    private Long top;

    /**
     * Each test gets a new user and a new root menu. The root's URL has no leading "/", so body
     * gives it permitType "S". Its sequence of 900 puts it among the other root menus.
     */
    @BeforeEach
    void signInAndAddRoot() {
        token = signInNewUser(5);
        tag = unique("t");
        dir = "/" + tag + "/";
        root = menu(tag, null, 900);
        top = root.getId();
    }

    @Test
    void treeNestsEveryMenuUnderItsParent() {
        Resource a = menu(dir + "a", top, 1);
        JsonNode tree = ok(form("/ads/resource/tree", token, Map.of()));
        // The seeded menu with id 1 must have exactly the children 2 and 3. The new root must have
        // only the one child just added.
        assertThat(ids(find(tree, 1).get("children"))).containsExactly(2L, 3L);
        assertThat(ids(find(tree, top).get("children"))).containsExactly(a.getId());
    }

    @Test
    void pageFiltersInAFixedOrder() {
        // Resource a carries privileges 4 and 5, so body gives it permitType "A". Resource b
        // carries none and gets "N".
        Resource a = menu(dir + "a", top, 1, 4, 5);
        Resource b = menu(dir + "b", top, 1);

        // The name filter matches case-insensitively and by containment, since "/tag/a" contains
        // the tag. Under name,desc the root, whose name has no leading "/", comes first, then
        // "/tag/b" before "/tag/a".
        JsonNode all = ok(form("/ads/resource/page", token, Map.of("name", tag.toUpperCase(), "sort", "name,desc")));
        assertThat(ids(all.get("list"))).containsExactly(top, b.getId(), a.getId());
        // Each extra filter must hold at once: menu, client, parent and permitType "A" together
        // leave only a.
        JsonNode rows = ok(form("/ads/resource/page", token, Map.of("name", tag, "menu", true, "msClientId", "bk_gw", "parentId", top, "permitType", "A")));
        assertThat(ids(rows.get("list"))).containsExactly(a.getId());
        assertThat(rows.at("/list/0/parent/name").asText()).isEqualTo(tag);
        // The privilege names of a row are joined with " / ".
        assertThat(rows.at("/list/0/privilegeNames").asText()).isEqualTo("角色管理 / 资源管理");
        // Every resource added here is a menu, so filtering on menu false finds none of them.
        assertThat(ok(form("/ads/resource/page", token, Map.of("name", tag, "menu", false))).get("total").asLong()).isZero();
    }

    @Test
    void addPlacesMenusAmongSiblings() {
        // Leaf follows the URL form rather than the number of children: the root has no children
        // yet but is not a leaf, while a "/"-URL menu is.
        assertNode(root, null, 1, String.valueOf(top), false);
        Resource a = menu(dir + "a", top, 1, 4);
        assertNode(a, top, 2, top + "/" + a.getId(), true);
        // Adding at an existing sequence pushes the later siblings down. a is at 1; adding b at 1
        // gives b=1, a=2; adding g at 2 then gives b=1, g=2, a=3.
        menu(dir + "b", top, 1);
        assertThat(menu(tag + "g", top, 2).getLeaf()).isFalse();
        assertThat(children(root)).containsExactly(dir + "b", tag + "g", dir + "a");
        assertThat(node(dir + "a").getSequence()).isEqualTo(3);
        // editInit returns the stored privilege ids as a JSON array.
        assertThat(editInit(a).get("privilegeIdList").toString()).isEqualTo("[4]");
    }

    @Test
    void editMovesChildrenAndReplacesLinks() {
        Resource other = menu(tag + "o", null, 900);
        Resource group = menu(tag + "g", top, 1);
        Resource leaf = menu(dir + "x", group.getId(), 1, 4);
        assertThat(editInit(group).get("parentId").asLong()).isEqualTo(top);

        // Moving the group under another root recomputes depth and path for the group and for its
        // descendant, not just for the group.
        ok(json("/ads/resource/edit", token, with(body(group.getName(), other.getId(), 1), "id", group.getId())));
        assertNode(node(group.getName()), other.getId(), 2, other.getId() + "/" + group.getId(), false);
        assertNode(node(leaf.getName()), group.getId(), 3, other.getId() + "/" + group.getId() + "/" + leaf.getId(), true);

        // The privilege list given to edit replaces the stored one ([4] becomes [5,6]) rather than
        // adding to it.
        ok(json("/ads/resource/edit", token, with(body(leaf.getName(), group.getId(), 1, 5, 6), "id", leaf.getId())));
        assertThat(editInit(leaf).get("privilegeIdList").toString()).isEqualTo("[5,6]");
    }

    @Test
    void treeMoveCarriesDescendants() {
        Resource a = menu(dir + "a", top, 1);
        Resource b = menu(dir + "b", top, 2);
        Resource g = menu(tag + "g", top, 3);
        Resource x = menu(dir + "x", g.getId(), 1);

        // move(drag, drop, siblings, positionTop): siblings true places drag beside drop, before
        // it when positionTop is true and after it otherwise. Here b goes before a, giving b, a,
        // g.
        ok(move(b, a, true, true));
        assertThat(children(root)).containsExactly(b.getName(), a.getName(), g.getName());
        // a goes after g, giving b, g, a.
        ok(move(a, g, true, false));
        assertThat(children(root)).containsExactly(b.getName(), g.getName(), a.getName());
        // With siblings false, drag becomes a child of drop, first when positionTop is true and
        // last otherwise. a goes first under g, giving a, x; then b goes last, giving a, x, b.
        ok(move(a, g, false, true));
        ok(move(b, g, false, false));
        assertThat(children(g)).containsExactly(a.getName(), x.getName(), b.getName());

        Resource other = menu(tag + "o", null, 900);
        // Moving g carries its whole subtree. b's path now starts with the new root's id and its
        // depth becomes 3.
        ok(move(g, other, false, true));
        assertNode(node(g.getName()), other.getId(), 2, other.getId() + "/" + g.getId(), false);
        assertNode(node(b.getName()), g.getId(), 3, other.getId() + "/" + g.getId() + "/" + b.getId(), true);
        // Both the admin tree and the signed-in user's own menu must show the moved group first
        // under the new root, with its children in sequence order.
        for (String path : List.of("/ads/resource/tree", "/self/menu")) {
            JsonNode moved = find(ok(form(path, token, Map.of())), other.getId()).at("/children/0");
            assertThat(moved.get("id").asLong()).isEqualTo(g.getId());
            assertThat(ids(moved.get("children"))).containsExactly(a.getId(), x.getId(), b.getId());
        }
    }

    @Test
    void treeMoveBesideAndOutOfTheRootLevel() {
        Resource other = menu(tag + "o", null, 900);
        // Both roots were added at sequence 900, and the later add pushed the existing root down,
        // just as among non-root siblings.
        assertThat(node(root.getName()).getSequence()).isGreaterThan(node(other.getName()).getSequence());

        ok(move(other, root, true, false));
        assertThat(node(other.getName()).getSequence()).isGreaterThan(node(root.getName()).getSequence());

        // Dropping a root into another root at the top turns it into a depth-2 child whose path is
        // parent/child. It keeps leaf false because its URL has no leading "/".
        ok(move(other, root, false, true));
        assertNode(node(other.getName()), top, 2, top + "/" + other.getId(), false);
    }

    @Test
    void savedResourcesDecideTheAccessRules() {
        String url = "/common/snowflakeId/decrypt";
        Map<String, Object> params = Map.of("id", "920707450313641984");
        // A non-menu resource on a real endpoint: with privilege 3, body gives permitType "A". The
        // snowflake id parameter only has to be accepted by that endpoint.
        Map<String, Object> body = with(body(url, null, 1, 3), "menu", false, "name", tag + "api");
        ok(add(body));
        // with mutates the map, so the id stays in body for the later edits, and so do the changes
        // made at the first edit.
        with(body, "id", node(tag + "api").getId());
        try {
            assertThat(form(url, signInNewUser(3), params).getStatusCode()).isEqualTo(HttpStatus.OK);
            // A user holding only privilege 4 lacks privilege 3 and is refused.
            assertThat(form(url, signInNewUser(4), params).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
            ok(json("/ads/resource/edit", token, with(body, "permitType", "N", "privilegeIdList", List.of())));
            // After the edit to "N" with no privileges, the request is allowed without any token.
            assertThat(form(url, null, params).getStatusCode()).isEqualTo(HttpStatus.OK);
        } finally {
            // The rule is moved off the shared endpoint even if an assertion fails, so other tests
            // don't inherit it.
            ok(json("/ads/resource/edit", token, with(body, "url", dir + "gone", "permitType", "N")));
        }
    }

    @Test
    void addEditAndMoveRefuseBadInput() {
        Resource leaf = menu(dir + "a", top, 1);
        Resource group = menu(tag + "g", top, 2);
        Resource deep = menu(tag + "d", group.getId(), 1);
        String url = dir + "new";

        // The name and URL equal an existing resource's, so the add is refused as a duplicate
        // path.
        refused(body(leaf.getName(), top, 1), "uaa_error_resource_path_exists");
        refused(with(body(url, top, 1), "icon", null), "Please choose a Icon for menu!");
        refused(with(body(tag + "/api", null, 1), "menu", false), "Resource must start with '/'!");
        refused(body(url, leaf.getId(), 1), "uaa_error_resource_parent_cant_be_leaf");
        refused(body(url, 101L, 1), "uaa_error_resource_parent_not_found");
        // deep sits at depth 3, so a child of it would be at depth 4, and that is refused.
        refused(body(url, deep.getId(), 1), "common_error_tree_max_depth");
        refused(with(body(url, top, 1), "permitType", "A"), "uaa_error_resource_need_auth");
        // None of the refused adds may leave a row behind.
        assertThat(resourceDao.exists(RESOURCE.name.eq(url))).isFalse();
        // The refused adds at sequence 1 under top must not have shifted the leaf, so validation
        // happens before siblings are moved.
        assertThat(node(leaf.getName()).getSequence()).isEqualTo(1);

        assertThat(refusal(json("/ads/resource/edit", token, with(body(group.getName(), top, 1), "id", leaf.getId())))).isEqualTo("uaa_error_resource_path_exists");
        assertThat(refusal(move(group, leaf, false, true))).isEqualTo("uaa_error_resource_parent_cant_be_leaf");
    }

    /**
     * Builds an add or edit body whose name and url are the same value. permitType is derived from
     * the arguments: any privileges give "A"; otherwise a URL starting with "/" gives "N" and
     * anything else gives "S". For example, body("/t/a", top, 1, 4) gives "A" with [4], and
     * body("t", null, 900) gives "S". A HashMap is used because parentId, and later icon, may be
     * null, and because with must be able to change the map.
     */
    private Map<String, Object> body(String url, Long parentId, int sequence, Object... privileges) {
        return with(new HashMap<>(), "msClientId", "bk_gw", "name", url, "url", url, "menu", true, "icon", "x", "sequence", sequence, "parentId", parentId,
                "permitType", privileges.length > 0 ? "A" : url.startsWith("/") ? "N" : "S", "privilegeIdList", List.of(privileges));
    }

    /**
     * Puts alternating key/value pairs into the given map and returns that same map. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException, and a non-String key fails the cast.
     */
    private static Map<String, Object> with(Map<String, Object> body, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    private void refused(Map<String, Object> body, String code) {
        assertThat(refusal(add(body))).isEqualTo(code);
    }

    private ResponseEntity<String> add(Map<String, Object> body) {
        return json("/ads/resource/add", token, body);
    }

    /**
     * Re-reads the row by name after adding it, so the returned entity carries the id, depth,
     * path, sequence and leaf that the server computed.
     */
    private Resource menu(String url, Long parentId, int sequence, Object... privileges) {
        ok(add(body(url, parentId, sequence, privileges)));
        return node(url);
    }

    private Resource node(String name) {
        // findOne also throws when more than one row matches. Names built from the per-test tag
        // keep each lookup to a single row.
        return resourceDao.findOne(RESOURCE.name.eq(name)).orElseThrow();
    }

    private JsonNode editInit(Resource resource) {
        return ok(form("/ads/resource/editInit", token, Map.of("id", resource.getId())));
    }

    private ResponseEntity<String> move(Resource drag, Resource dropTo, boolean siblings, boolean positionTop) {
        return form("/ads/resource/tree/move", token, Map.of("dragId", drag.getId(), "dropToId", dropTo.getId(), "siblings", siblings, "positionTop", positionTop));
    }

    private List<String> children(Resource parent) {
        // The cast is needed because the Querydsl findAll returns an Iterable. The names come back
        // in sequence order.
        return ((List<Resource>) resourceDao.findAll(RESOURCE.parentId.eq(parent.getId()), RESOURCE.sequence.asc())).stream().map(Resource::getName).toList();
    }

    private static void assertNode(Resource node, Long parentId, int depth, String path, boolean leaf) {
        assertThat(node.getParentId()).isEqualTo(parentId);
        // The root flag is expected exactly when no parent id is given.
        assertThat(List.of(node.getDepth(), node.getPath(), node.getLeaf(), node.getRoot())).containsExactly(depth, path, leaf, parentId == null);
    }

    private static JsonNode find(JsonNode nodes, long id) {
        // Searches only the given level of the tree, not nested children, and throws when the id
        // is absent.
        return StreamSupport.stream(nodes.spliterator(), false).filter(one -> one.get("id").asLong() == id).findFirst().orElseThrow();
    }

    private static List<Long> ids(JsonNode nodes) {
        return StreamSupport.stream(nodes.spliterator(), false).map(one -> one.get("id").asLong()).toList();
    }
}
