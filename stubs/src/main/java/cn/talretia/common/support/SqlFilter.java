// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support;

/**
 * Builds LIKE patterns from user input.
 */
public final class SqlFilter {

    private SqlFilter() {
    }

    /**
     * "a_b" gives "%a/_b%": '/', '%' and '_' are escaped with '/' (use '/' as the LIKE escape) and the
     * result is wrapped in '%'.
     */
    public static String filterForLike(String input) {
        String escaped = input.replace("/", "//").replace("%", "/%").replace("_", "/_");
        return "%" + escaped + "%";
    }
}
