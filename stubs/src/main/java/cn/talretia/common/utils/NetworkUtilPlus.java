// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Client details of a request.
 */
public class NetworkUtilPlus {

    public static String getIpAddress(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StringUtilPlus.isNotBlank(forwarded)) {
            return StringUtilPlus.trim(StringUtilPlus.splitGetFirst(forwarded, ","));
        }
        return request.getRemoteAddr();
    }

    public static String getUserAgent(HttpServletRequest request) {
        return request.getHeader("User-Agent");
    }

    public static String getDeviceId(HttpServletRequest request) {
        return request.getHeader("Device-Id");
    }
}
