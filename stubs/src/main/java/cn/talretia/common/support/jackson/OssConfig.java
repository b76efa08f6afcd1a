// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.jackson;

/**
 * Gives the URL prefix of stored files.
 */
public interface OssConfig {

    String ossAccessDomain();
}
