// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring;

import java.util.Map;

/**
 * Source of the access rules: URL patterns open to all, and URL patterns with the privilege codes that may call them.
 */
public interface ResourceAuthProvider {

    String[] getResourcesWithoutAuth();

    Map<String, String[]> getResourcesWithAuth();
}
