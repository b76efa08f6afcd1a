/*
 * Covers object storage: issuing upload tokens, the access domain, multipart upload with
 * deduplication by content, validation of action names, and OssService's URL helpers called
 * directly. The bucket from oss.bucket is used as a local directory, so stored files are checked
 * on disk. Deduplication rows are read from oss_uploaded_file through JdbcTemplate. Uploads go
 * through the shared post helper as multipart bodies whose actionName field selects the folder the
 * file lands in.
 */
package cn.talretia.ms;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.ms.oss.service.OssService;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class OssApiTests extends ApiTestSupport {

    /**
     * Seeded admin's uid; the upload token's dir and restoreFile are both scoped by it.
     */
    static final String ADMIN_UID = "Jf6tQw0mZc4Yp8Lr2Kx7Hn5Bv3Ds9Ga";

    @Value("${oss.bucket}")
    String bucket;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    OssService ossService;

    @Test
    void uploadTokenIsScopedToTheSignedInUserAndExpires() {
        JsonNode token = ok(form("/common/oss/token", signInAdmin(), Map.of()));

        // The upload directory is the signed-in user's uid followed by a slash.
        assertThat(token.get("dir").asText()).isEqualTo(ADMIN_UID + "/");
        assertThat(token.get("signature").asText()).isNotBlank();
        assertThat(Instant.parse(token.get("expiration").asText())).isAfter(Instant.now());
    }

    @Test
    void accessDomainIsTheConfiguredOne() {
        ResponseEntity<String> response = form("/common/oss/accessDomain", signInAdmin(), Map.of());

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        // The body is a raw string rather than JSON; it must equal the service's value and point
        // at localhost, where the app serves local files.
        assertThat(response.getBody()).isEqualTo(ossService.ossAccessDomain()).startsWith("http://localhost:");
    }

    @Test
    void uploadStoresOnceAndAnswersTheFirstKeyForTheSameBytes() throws Exception {
        String token = signInAdmin();
        // Random bytes keep the content unique across runs, so deduplication cannot match files
        // left by earlier tests; the MD5 hex is what the sign column stores.
        byte[] bytes = new byte[64];
        new SecureRandom().nextBytes(bytes);
        String md5 = DigestUtils.md5Hex(bytes);

        ResponseEntity<String> first = upload(token, bytes, "a.png", "OSS_ACTION_AVATAR");
        assertThat(first.getStatusCode()).isEqualTo(HttpStatus.OK);
        // The stored key is 7 alphanumeric characters plus the original extension, under the
        // avatar/ folder.
        assertThat(first.getBody()).matches("avatar/[A-Za-z0-9]{7}\\.png");
        assertThat(Path.of(bucket, first.getBody())).hasBinaryContent(bytes);

        // A second upload of the same bytes under another filename returns the first key.
        assertThat(upload(token, bytes, "b.png", "OSS_ACTION_AVATAR").getBody()).isEqualTo(first.getBody());
        String key = first.getBody().substring("avatar/".length());
        // Both rows share the same sign and are ordered by id: the first is DONE, the second is
        // DUPLICATE and reuses the first key.
        assertThat(jdbc.queryForList("select concat(`key`, ' ', upload_status) from oss_uploaded_file where sign = ? order by id", String.class, md5))
                .containsExactly(key + " DONE", key + " DUPLICATE");
        try (Stream<Path> files = Files.list(Path.of(bucket, "avatar"))) {
            // Exactly one file in the avatar folder holds these bytes: the one from the first
            // upload.
            assertThat(files.filter(file -> sameContent(file, bytes)).toList()).containsExactly(Path.of(bucket, first.getBody()));
        }
    }

    @Test
    void duplicateUnderAnotherActionAnswersTheStoredFile() {
        String token = signInAdmin();
        String action = unique("OSS_ACTION_");
        // Upload accepts only action names that exist as param codes, so one is created first; its
        // files land under a folder named after the action.
        ok(json("/ads/param/add", token, Map.of("type", "STRING", "code", action, "name", action, "value", action, "sequence", 1, "defaultItem", false)));
        byte[] bytes = new byte[64];
        new SecureRandom().nextBytes(bytes);

        String first = upload(token, bytes, "a.png", action).getBody();
        assertThat(first).startsWith(action + "/");
        // Deduplication crosses actions: the avatar upload answers the file already stored under
        // the custom action's folder.
        assertThat(upload(token, bytes, "b.png", "OSS_ACTION_AVATAR").getBody()).isEqualTo(first);
        assertThat(Path.of(bucket, first)).hasBinaryContent(bytes);
    }

    @Test
    void uploadRefusesUnknownAndBlankActionNames() {
        String token = signInAdmin();
        byte[] bytes = "x".getBytes();

        ResponseEntity<String> unknown = upload(token, bytes, "a.png", unique("NO_SUCH_"));
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // An unknown action gives 400 with sys_error_param_not_found; a blank one is only checked
        // for 400.
        assertThat(read(unknown).get("code").asText()).isEqualTo("sys_error_param_not_found");
        assertThat(upload(token, bytes, "a.png", " ").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void restoresStoredPathsAndBuildsTheFirstImageUrl() throws Exception {
        String domain = ossService.ossAccessDomain();

        // restoreFile strips the configured domain and leading slash; a URL on another host throws
        // BusinessException.
        assertThat(ossService.restoreFile(ADMIN_UID, domain + "/avatar/k.png")).isEqualTo("avatar/k.png");
        // Only the first entry of the comma-separated list gets the domain prefix; the width and
        // height arguments leave the URL unchanged here.
        assertThat(ossService.getFirstImageFullUrl("a.jpg,b.jpg", true, 100, 100)).isEqualTo(domain + "/a.jpg");
        assertThatThrownBy(() -> ossService.restoreFile(ADMIN_UID, "http://elsewhere/avatar/k.png")).isInstanceOf(BusinessException.class);
    }

    private ResponseEntity<String> upload(String token, byte[] bytes, String filename, String actionName) {
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // ByteArrayResource reports no filename by default, so this override is what makes the
        // part a file with the given name.
        body.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return filename;
            }
        });
        body.add("actionName", actionName);
        return post("/common/oss/upload", token, MediaType.MULTIPART_FORM_DATA, body);
    }

    private static boolean sameContent(Path file, byte[] bytes) {
        try {
            // Comparing sizes first avoids reading files that cannot match; I/O errors count as no
            // match.
            return Files.size(file) == bytes.length && Arrays.equals(Files.readAllBytes(file), bytes);
        } catch (Exception e) {
            return false;
        }
    }
}
