// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.feature.oss;

import cn.talretia.autoconfigure.feature.properties.OssProperties;
import cn.talretia.common.exception.BusinessException;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * File store helper. Files live under the configured bucket folder and are served under the access domain.
 */
@Component
public class OssHelper {

    private static final Duration TOKEN_VALIDITY = Duration.ofMinutes(15);

    private final OssProperties ossProperties;

    private final String accessKeyId = RandomStringUtils.secure().nextAlphanumeric(16);

    private final byte[] secret = new byte[32];

    public OssHelper(OssProperties ossProperties) {
        this.ossProperties = ossProperties;
        new SecureRandom().nextBytes(secret);
    }

    /**
     * Short-lived upload credentials limited to the directory {@code uid + "/"}.
     */
    public Object generateUploadToken(String uid) {
        String dir = uid + "/";
        Instant expiration = Instant.now().plus(TOKEN_VALIDITY);
        String signature = new HmacUtils(HmacAlgorithms.HMAC_SHA_256, secret).hmacHex(uid + dir + expiration.getEpochSecond());
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessKeyId", accessKeyId);
        token.put("signature", signature);
        token.put("dir", dir);
        token.put("bucket", ossProperties.getBucket());
        token.put("expiration", expiration);
        return token;
    }

    /**
     * The stored path of a full file URL, i.e. the URL without {@code accessDomain + "/"}.
     */
    public String restoreFile(String uid, String url, String bucket) throws BusinessException {
        String prefix = ossProperties.getAccessDomain() + "/";
        if (!StringUtils.startsWith(url, prefix) || url.length() == prefix.length()) {
            throw new BusinessException("oss_error_restore_failed");
        }
        return url.substring(prefix.length());
    }

    /**
     * The full URL of the first path in a comma-separated list; null when the list is blank.
     */
    public String getFirstImageFullUrl(String images, boolean pc, int width, int height) {
        String first = StringUtils.trim(StringUtils.substringBefore(images, ","));
        return StringUtils.isBlank(first) ? null : ossProperties.getAccessDomain() + "/" + first;
    }
}
