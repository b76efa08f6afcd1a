// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.RandomUtils;

/**
 * Random numbers and strings from a secure source.
 */
public final class RandomUtilPlus {

    private RandomUtilPlus() {
    }

    public static final class Number {

        private Number() {
        }

        public static int nextInt(int startInclusive, int endExclusive) {
            return RandomUtils.secure().randomInt(startInclusive, endExclusive);
        }
    }

    public static final class String {

        private String() {
        }

        public static java.lang.String randomAlphanumeric(int count) {
            return RandomStringUtils.secure().nextAlphanumeric(count);
        }
    }
}
