// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * commons-lang3 StringUtils plus a few shortcuts.
 */
public class StringUtilPlus extends StringUtils {

    /**
     * The first token of {@code split(str, separator)}: "cn.talretia" with "." gives "cn"; null when there is none.
     */
    public static String splitGetFirst(String str, String separator) {
        String[] parts = split(str, separator);
        return ArrayUtils.isEmpty(parts) ? null : parts[0];
    }
}
