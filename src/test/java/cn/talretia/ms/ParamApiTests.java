/*
 * Tests system parameters through the /ads/param endpoints, the generic /ads/codeTable endpoints
 * with table name PARAM, and ParamService and its Redis cache directly. Each test builds params
 * with a unique code prefix and filters by it, so rows from other tests and earlier runs do not
 * affect counts. param builds a request body whose name is "N" plus the code. add, page, total,
 * byCode, id and editInit wrap the HTTP calls, and refused checks for a 400 whose body contains a
 * code. Cache checks poll Redis with Awaitility because cache writes can lag behind the response.
 */
package cn.talretia.ms;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.ms.sys.common.constant.SysCache;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;
import cn.talretia.ms.sys.service.ParamService;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

class ParamApiTests extends ApiTestSupport {

    @Autowired
    private ParamService paramService;

    @Autowired
    private RedisHelper redisHelper;

    /**
     * Reset before every test by signIn below.
     */
    private String token;

    @BeforeEach
    void signIn() {
        token = signInAdmin();
    }

    @Test
    void pageFiltersIgnoringCaseOrdersByTypeThenSequenceAndCountsAll() {
        String p = unique("Pg");
        // Three rows: A is STRING with sequence 1; B and C are INTEGER with sequences 5 and 2,
        // both children of A.
        ok(add(param("STRING", p + "A", "v1", null, 1, false)));
        ok(add(param("INTEGER", p + "B", "5", p + "A", 5, false)));
        ok(add(param("INTEGER", p + "C", "2", p + "A", 2, false)));
        // The lowercased code still matches, so the code filter ignores case; with page 0 and size
        // 2, total still counts all 3.
        JsonNode first = page(Map.of("code", p.toLowerCase(), "page", "0", "size", "2"));
        assertThat(first.get("total").asLong()).isEqualTo(3);
        // The INTEGER rows come before the STRING row and are ordered by sequence, so C (2)
        // precedes B (5) and A falls to the next page.
        assertThat(first.get("list")).extracting(n -> n.get("code").asText()).containsExactly(p + "C", p + "B");
        assertThat(total(Map.of("code", p, "type", "INTEGER"))).isEqualTo(2);
        // Names are "N" plus the code, so the lowercased "n…a" matches only A's name.
        assertThat(total(Map.of("name", "n" + p.toLowerCase() + "a"))).isEqualTo(1);
        // B and C both name A as parent.
        assertThat(total(Map.of("parentCode", p.toLowerCase() + "a"))).isEqualTo(2);
        assertThat(total(Map.of("code", p, "value", "2"))).isEqualTo(1);
        // Value "v" finds nothing although A's value is "v1", so the value filter matches whole
        // values, while "2" matches only C.
        assertThat(total(Map.of("code", p, "value", "v"))).isZero();
    }

    @Test
    void addSavesParam() {
        String code = unique("Add");
        // The parent must exist; SYS_DEFAULT_AVATAR is an existing code used here as the parent.
        ok(add(param("INTEGER", code, "42", "SYS_DEFAULT_AVATAR", 3, false)));
        // fields uses asText, so numbers and booleans are compared as strings such as "3" and
        // "false".
        assertThat(fields(byCode(code), "type", "name", "value", "parentCode", "sequence", "defaultItem"))
                .containsExactly("INTEGER", "N" + code, "42", "SYS_DEFAULT_AVATAR", "3", "false");
    }

    @Test
    void addRefusesTakenCodeMissingParentUnparsableValueAndBlankField() {
        String code = unique("Ref");
        ok(add(param("STRING", code, "v", null, 1, false)));
        // Each case hits a different check: a taken code, a missing parent, "abc" as an INTEGER
        // value (validate_error), and a blank name (NotBlank.name).
        refused(add(param("STRING", code, "v", null, 1, false)), "sys_error_param_code_exists");
        refused(add(param("STRING", code + "X", "v", unique("No"), 1, false)), "sys_error_param_parent_not_exists");
        refused(add(param("INTEGER", code + "X", "abc", null, 1, false)), "validate_error");
        Map<String, Object> blank = param("STRING", code + "X", "v", null, 1, false);
        blank.put("name", " ");
        refused(add(blank), "NotBlank.name");
        // code+"X" is reused across the refusals, so this proves none of them saved a row.
        assertThat(total(Map.of("code", code + "X"))).isZero();
    }

    @Test
    void defaultItemClearsOldDefaultOfItsParentElseOfItsType() {
        String p = unique("Def");
        String date = "2024-01-02 03:04:05";
        // A and B share no parent, so each default clears the earlier one of the same type: A ends
        // false and B true.
        ok(add(param("DATE", p + "A", date, null, 1, true)));
        ok(add(param("DATE", p + "B", date, null, 2, true)));
        // C and D have parent B, so D clears only C and B stays default: the result is false,
        // true, false, true.
        ok(add(param("STRING", p + "C", "c", p + "B", 1, true)));
        ok(add(param("STRING", p + "D", "d", p + "B", 2, true)));
        assertThat(page(Map.of("code", p)).get("list")).extracting(n -> n.get("defaultItem").asBoolean())
                .containsExactly(false, true, false, true);
    }

    @Test
    void editInitReturnsParam() {
        String code = unique("Ini");
        ok(add(param("BOOLEAN", code, "true", null, 4, false)));
        long id = id(code);
        assertThat(fields(editInit(id), "id", "type", "code", "value", "sequence"))
                .containsExactly(String.valueOf(id), "BOOLEAN", code, "true", "4");
    }

    @Test
    void editUpdatesFieldsAndKeepsTypeAndCode() {
        String code = unique("Ed");
        ok(add(param("STRING", code, "v", null, 1, false)));
        long id = id(code);
        // The edit sends a new type and code, but only the other fields change: the type stays
        // STRING while value "9" is stored.
        Map<String, Object> edit = param("INTEGER", code + "Z", "9", "SYS_DEFAULT_AVATAR", 7, true);
        edit.putAll(Map.of("id", id, "name", "M", "remark", "r"));
        ok(json("/ads/param/edit", token, edit));
        assertThat(fields(editInit(id), "type", "code", "name", "value", "parentCode", "remark", "sequence", "defaultItem"))
                .containsExactly("STRING", code, "M", "9", "SYS_DEFAULT_AVATAR", "r", "7", "true");
    }

    @Test
    void editInitAndEditRefuseUnknownIdAndTakenCode() {
        String code = unique("Tk");
        ok(add(param("STRING", code, "v", null, 1, false)));
        // Both the param endpoint and the code-table endpoint report the same code for an unknown
        // id.
        refused(form("/ads/param/editInit", token, Map.of("id", "-1")), "sys_error_param_not_found");
        refused(form("/ads/codeTable/record/editInit", token, Map.of("codeTableName", "PARAM", "id", "-1")), "sys_error_param_not_found");
        // Editing to a code another row holds is refused, and the original value stays "v".
        Map<String, Object> edit = param("STRING", "SYS_DEFAULT_AVATAR", "w", null, 1, false);
        edit.put("id", id(code));
        refused(json("/ads/param/edit", token, edit), "sys_error_param_code_exists");
        assertThat(byCode(code).get("value").asText()).isEqualTo("v");
    }

    @Test
    void cacheFollowsAddEditAndEditFast() throws Exception {
        String code = unique("Ca");
        ok(add(param("STRING", code, "v1", null, 1, false)));
        // Adding the param fills the cache without an explicit call.
        awaitCached(code, "N" + code, "v1");
        // After the key is deleted, getParamByCode reads the database and refills the cache.
        redisHelper.getRedisTemplate().delete(SysCache.SYS_PARAM_V.getPrefix() + code);
        assertThat(paramService.getParamByCode(() -> code).getValue()).isEqualTo("v1");
        assertThat((ParamRedisDto) redisHelper.vGet(SysCache.SYS_PARAM_V, code)).isNotNull();

        long id = id(code);
        Map<String, Object> edit = param("STRING", code, "v2", null, 1, false);
        edit.putAll(Map.of("id", id, "name", "M"));
        ok(json("/ads/param/edit", token, edit));
        awaitCached(code, "M", "v2");

        // paramEditFast changes only the value, so the name from the edit above stays "M".
        paramService.paramEditFast(code, "v3");
        awaitCached(code, "M", "v3");
        assertThat(fields(editInit(id), "name", "value")).containsExactly("M", "v3");

        String unknown = unique("No");
        // An unknown code throws and leaves no cache entry behind.
        assertThatThrownBy(() -> paramService.getParamByCode(() -> unknown)).isInstanceOf(BusinessException.class);
        assertThat(redisHelper.getRedisTemplate().hasKey(SysCache.SYS_PARAM_V.getPrefix() + unknown)).isFalse();
    }

    @Test
    void codeTableNameListHasOneEntryPerCodeTable() {
        JsonNode list = ok(form("/ads/codeTable/name/list", token, Map.of()));
        // The list has one entry per CodeTableName constant, and PARAM comes first.
        assertThat(list).hasSize(CodeTableName.values().length);
        assertThat(fields(list.get(0), "name", "desc")).containsExactly("PARAM", "系统参数");
    }

    @Test
    void codeTableInitListsColumnsBySequence() {
        JsonNode columns = ok(form("/ads/codeTable/init", token, Map.of("codeTableName", "PARAM")));
        // Columns are expected in exactly this order.
        assertThat(columns).extracting(c -> c.get("alias").asText())
                .containsExactly("id", "type", "code", "name", "value", "parentCode", "defaultItem", "remark", "sequence");
        // Column 3 (name) is a query field; column 6 (defaultItem) is shown as a switch and is not
        // queryable.
        assertThat(fields(columns.get(3), "desc", "query")).containsExactly("名称", "true");
        assertThat(fields(columns.get(6), "desc", "screenType", "query")).containsExactly("是否默认值", "SWITCH", "false");
    }

    @Test
    void codeTableRecordPageFindsRowsByName() {
        String name = unique("Ctp");
        for (String code : List.of(name + "A", name + "B")) {
            // Both rows share one name, so the name filter matches two records.
            Map<String, Object> p = param("BOOLEAN", code, "true", null, 1, false);
            p.put("name", name);
            ok(add(p));
        }
        JsonNode page = ok(form("/ads/codeTable/record/page", token,
                Map.of("codeTableName", "PARAM", "name", name, "page", "0", "size", "1")));
        // With page size 1, total still counts both matches while the list holds one.
        assertThat(page.get("total").asLong()).isEqualTo(2);
        assertThat(page.get("list")).hasSize(1);
        assertThat(page.at("/list/0/id").asLong()).isPositive();
        assertThat(fields(page.get("list").get(0), "codeTableName", "type", "name", "value"))
                .containsExactly("PARAM", "BOOLEAN", name, "true");
    }

    @Test
    void codeTableRecordAddStoresParam() {
        String code = unique("Cta");
        // Code-table endpoints take form fields as strings, including sequence and defaultItem.
        ok(form("/ads/codeTable/record/add", token, Map.of("codeTableName", "PARAM", "type", "STRING", "code", code,
                "name", "n", "value", "v", "sequence", "4", "defaultItem", "false")));
        assertThat(fields(byCode(code), "type", "name", "value", "sequence", "defaultItem"))
                .containsExactly("STRING", "n", "v", "4", "false");
    }

    @Test
    void codeTableRecordEditInitReturnsRecord() {
        String code = unique("Cti");
        ok(add(param("STRING", code, "v", null, 2, false)));
        long id = id(code);
        JsonNode record = ok(form("/ads/codeTable/record/editInit", token, Map.of("codeTableName", "PARAM", "id", String.valueOf(id))));
        assertThat(fields(record, "id", "type", "code", "value", "sequence")).containsExactly(String.valueOf(id), "STRING", code, "v", "2");
    }

    @Test
    void codeTableRecordEditUpdatesRow() {
        String code = unique("Cte");
        ok(add(param("STRING", code, "v", null, 2, false)));
        long id = id(code);
        // Unlike /ads/param/edit, this edit does change the type from STRING to INTEGER; the code
        // is kept because none is sent.
        ok(form("/ads/codeTable/record/edit", token, Map.of("codeTableName", "PARAM", "id", String.valueOf(id),
                "type", "INTEGER", "name", "M", "value", "9", "sequence", "5")));
        assertThat(fields(editInit(id), "type", "code", "name", "value", "sequence")).containsExactly("INTEGER", code, "M", "9", "5");
    }

    private static Map<String, Object> param(String type, String code, String value, String parent, int sequence, boolean defaultItem) {
        Map<String, Object> param = new HashMap<>(Map.of("type", type, "code", code, "name", "N" + code, "value", value,
                "sequence", sequence, "defaultItem", defaultItem));
        // Map.of rejects nulls, so parentCode is added afterwards into the mutable copy; a null
        // parent is sent as JSON null.
        param.put("parentCode", parent);
        return param;
    }

    private ResponseEntity<String> add(Map<String, Object> param) {
        return json("/ads/param/add", token, param);
    }

    private JsonNode page(Map<String, ?> filters) {
        return ok(form("/ads/param/page", token, filters));
    }

    private long total(Map<String, ?> filters) {
        return page(filters).get("total").asLong();
    }

    private JsonNode byCode(String code) {
        JsonNode list = page(Map.of("code", code)).get("list");
        // The code filter is not exact-only, so this asserts a single match, which the unique
        // codes ensure.
        assertThat(list).hasSize(1);
        return list.get(0);
    }

    private long id(String code) {
        return byCode(code).get("id").asLong();
    }

    private JsonNode editInit(long id) {
        return ok(form("/ads/param/editInit", token, Map.of("id", String.valueOf(id))));
    }

    private void awaitCached(String code, String name, String value) {
        // Polls for up to 10 seconds until the cached entry holds the expected code, name and
        // value.
        await().atMost(Duration.ofSeconds(10)).untilAsserted(() -> assertThat((ParamRedisDto) redisHelper.vGet(SysCache.SYS_PARAM_V, code))
                .isNotNull().extracting("code", "name", "value").containsExactly(code, name, value));
    }

    private static List<String> fields(JsonNode node, String... names) {
        return Arrays.stream(names).map(name -> node.get(name).asText()).toList();
    }

    private static void refused(ResponseEntity<String> response, String code) {
        assertThat(response.getStatusCode()).as(response.getBody()).isEqualTo(HttpStatus.BAD_REQUEST);
        // Checks only that the body contains the code, so both plain codes and validation codes
        // such as NotBlank.name match.
        assertThat(response.getBody()).contains(code);
    }
}
