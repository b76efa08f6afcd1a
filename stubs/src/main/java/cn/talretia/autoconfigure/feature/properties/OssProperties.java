// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.autoconfigure.feature.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * File storage settings: the folder files are stored under and the URL prefix they are served from.
 */
@Component
@ConfigurationProperties(prefix = "oss")
public class OssProperties {

    /**
     * URL prefix of stored files, without a trailing "/".
     */
    private String accessDomain;

    /**
     * Folder files are stored under.
     */
    private String bucket;

    public String getAccessDomain() {
        return accessDomain;
    }

    public void setAccessDomain(String accessDomain) {
        this.accessDomain = accessDomain;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
