/*
 * Drives the admin Redis lookup and code generation endpoints over HTTP, each test signing in as
 * the admin. The Redis tests read a parameter cache entry and check three things: OAuth2 cache
 * names answer with a pointer to the token endpoint, unknown cache names give 400, and the token
 * endpoint lists the admin's own authorization without exposing the password. The code generation
 * tests fetch an archive through generate and unpack it with unzip into a map from entry name to
 * text. They check the rendered sources, the licence switch, that the working folder is removed,
 * and that climbing module or domain names are refused. Author names come from unique, so
 * workingFilesOf only matches files written by the current test.
 */
package cn.talretia.ms;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

class RedisCodeGenApiTests extends ApiTestSupport {

    @Test
    void redisDetailAnswersTheCachedParam() {
        String token = signInAdmin();
        // Adding an admin user reads SYS_DEFAULT_AVATAR, which fills its cache entry.
        ok(json("/ads/adminUser/add", token, Map.of("nickname", "n", "username", unique("redis"), "password", "Pw@12345", "roleIdList", List.of(1))));

        // The cache name and key travel in the query string, so the form body is left empty.
        JsonNode param = ok(form("/ads/redis/detail?cacheName=SYS_PARAM_V&cacheKey=SYS_DEFAULT_AVATAR", token, Map.of()));

        assertThat(param.get("code").asText()).isEqualTo("SYS_DEFAULT_AVATAR");
        assertThat(param.get("value").asText()).isEqualTo("avatar/default.png");
    }

    @Test
    void redisDetailHintsForOAuth2CachesAndRefusesUnknownNames() {
        String token = signInAdmin();
        // All four OAuth2 cache names must give the same fixed hint text whatever the key; only
        // the body is compared, not the status.
        for (String cache : List.of("OAUTH2_TOKEN_S", "OAUTH2_AUTH_V", "OAUTH2_UID_H", "OAUTH2_CONSENT_H")) {
            ResponseEntity<String> response = form("/ads/redis/detail?cacheName=" + cache + "&cacheKey=x", token, Map.of());
            assertThat(response.getBody()).isEqualTo("Please use [/ads/redis/token/detail] endpoint to search!");
        }
        assertThat(form("/ads/redis/detail?cacheName=NO_SUCH_V&cacheKey=x", token, Map.of()).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void tokenDetailListsTheLiveAuthorizationsWithoutThePassword() {
        String token = signInAdmin();

        // The admin may hold several live authorizations for client bk_gw, for example from other
        // tests signing in, so the list can be longer than one.
        JsonNode authorizations = ok(form("/ads/redis/token/detail?clientId=bk_gw&uid=" + OssApiTests.ADMIN_UID, token, Map.of()));

        JsonNode own = null;
        // Keeps the authorization whose access token value equals this test's own bearer token; if
        // several match, the last one wins.
        for (JsonNode authorization : authorizations) {
            own = token.equals(authorization.at("/accessToken/token/tokenValue").asText()) ? authorization : own;
        }
        assertThat(own).isNotNull();
        assertThat(own.at("/attributes/java.security.Principal/principal/username").asText()).isEqualTo(OssApiTests.ADMIN_UID);
        // The whole serialized authorization is searched, so the password leaking through any
        // nested attribute fails the test, not just a top-level field.
        assertThat(own.toString()).doesNotContain(ADMIN_PASSWORD);
    }

    @Test
    void generatesZipOfRenderedSourcesAndCleansUp() throws IOException {
        String token = signInAdmin();
        String author = unique("Ann");

        // With package cn.acme, module mall and domain orderItem, the entries land under
        // cn/acme/ms/mall/ and the domain is capitalised to OrderItem.
        Map<String, String> sources = unzip(generate(token, author, "mall", "orderItem", true));

        String root = "cn/acme/ms/mall/";
        // Exactly these three entries are expected: the service is prefixed with the module name
        // (MallOrderItemService) and the table name joins module and domain in snake case
        // (mall_order_item).
        assertThat(sources).containsOnlyKeys(root + "service/MallOrderItemService.java",
                root + "repository/jpa/entity/OrderItem.java", root + "repository/jpa/dao/OrderItemDao.java");
        assertThat(sources.get(root + "service/MallOrderItemService.java"))
                .contains("Copyright", "@author " + author, "package cn.acme.ms.mall.service;", "interface MallOrderItemService", "Remark x");
        assertThat(sources.get(root + "repository/jpa/entity/OrderItem.java"))
                .contains("@Table(name = \"mall_order_item\")").containsPattern("serialVersionUID = -?\\d+L;");
        // The same request with licence false must leave the licence header out of every entry.
        assertThat(unzip(generate(token, author, "mall", "orderItem", false)).values()).noneMatch(source -> source.contains("Copyright"));
        // The folder is deleted once the archive has been streamed.
        await().atMost(Duration.ofSeconds(5)).until(() -> workingFilesOf(author).isEmpty());
    }

    @Test
    void generateRefusesNamesThatClimbOutOfTheWorkingFolder() throws IOException {
        String token = signInAdmin();
        String author = unique("Eve");
        String escape = unique("esc");

        // resolveInside refuses with an IOException, which no handler maps: a 500.
        assertThat(generate(token, author, "../../" + escape, "orderItem", true).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        // The climbing value is tried in the domain name too, with enough "../" steps to leave any
        // nesting of the working folder.
        assertThat(generate(token, author, "mall", "../../../../../../../../" + escape, true).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        // Nothing named after the climbing value lands beside the working folders.
        try (Stream<Path> files = Files.walk(FileUtils.getTempDirectory().toPath(), 2)) {
            assertThat(files.filter(file -> file.getFileName().toString().contains(escape)).toList()).isEmpty();
        }
    }

    /**
     * The values fill the {a}, {m}, {d} and {l} placeholders in that order, so "../" in a module
     * or domain name reaches the server as part of that parameter. The space in the remark is part
     * of the template, so the client encodes it.
     */
    private ResponseEntity<byte[]> generate(String token, String author, String module, String domain, boolean licence) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        String url = "/pmall/code/generateCode?authName={a}&packageName=cn.acme&moduleName={m}&domainName={d}&remarkName=Remark x&licence={l}";
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), byte[].class, author, module, domain, licence);
    }

    private static Map<String, String> unzip(ResponseEntity<byte[]> response) throws IOException {
        // Checking the status first makes a failed generation fail here, with a clear status,
        // instead of failing later while reading a body that is not an archive.
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getBody()))) {
            // Directory entries are skipped. Each file entry is read to its own end with
            // readAllBytes and decoded as UTF-8, and the key is the entry name exactly as stored,
            // with "/" separators.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    files.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return files;
    }

    /**
     * Finds the regular files under the temp folder's codegen directory that mention the author. A
     * missing codegen directory counts as no files left.
     */
    private static List<Path> workingFilesOf(String author) throws IOException {
        Path codegen = FileUtils.getTempDirectory().toPath().resolve("codegen");
        if (!Files.isDirectory(codegen)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(codegen)) {
            return files.filter(Files::isRegularFile).filter(file -> {
                try {
                    // A file that cannot be read, for example one that is deleted mid-walk or is
                    // not valid UTF-8, counts as not matching rather than failing the poll.
                    return Files.readString(file).contains(author);
                } catch (IOException e) {
                    return false;
                }
            }).toList();
        }
    }
}
