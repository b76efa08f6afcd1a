// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex digests.
 */
public final class DigestUtilPlus {

    private DigestUtilPlus() {
    }

    public static final class MD5 {

        private MD5() {
        }

        /**
         * MD5 hex of the UTF-8 bytes of the text.
         */
        public static String sign(String text, boolean upperCase) {
            return caseOf(DigestUtils.md5Hex(text), upperCase);
        }

        /**
         * MD5 hex of the file's content.
         */
        public static String sign(File file, boolean upperCase) throws IOException {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                return caseOf(DigestUtils.md5Hex(in), upperCase);
            }
        }

        private static String caseOf(String hex, boolean upperCase) {
            return upperCase ? hex.toUpperCase() : hex;
        }
    }
}
