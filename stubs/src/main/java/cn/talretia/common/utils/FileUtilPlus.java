// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * File, file-name and resource helpers over commons-io and Spring.
 */
public final class FileUtilPlus {

    private FileUtilPlus() {
    }

    public static final class Files {

        private Files() {
        }

        public static File getFile(File directory, String... names) {
            return FileUtils.getFile(directory, names);
        }

        /**
         * Writes the stream to the file, creating parent folders, and closes the stream.
         */
        public static void copyToFile(InputStream source, File destination) throws IOException {
            FileUtils.copyInputStreamToFile(source, destination);
        }

        public static boolean deleteQuietly(File file) {
            return FileUtils.deleteQuietly(file);
        }

        public static String getTempDirectoryPath() {
            return FileUtils.getTempDirectoryPath();
        }

        public static void deleteDirectory(File directory) throws IOException {
            FileUtils.deleteDirectory(directory);
        }

        public static File createParentDirectories(File file) throws IOException {
            return FileUtils.createParentDirectories(file);
        }
    }

    public static final class FileNames {

        private static final int CANDIDATES = 3;

        private FileNames() {
        }

        /**
         * Three distinct random keys of {@code length} alphanumerics plus "." and the original's extension
         * (defaultExtension when it has none or it is not alphanumeric).
         */
        public static String[] unique(String originalFilename, String uid, String defaultExtension, int length) {
            String extension = FilenameUtils.getExtension(originalFilename);
            if (!StringUtils.isAlphanumeric(extension)) {
                extension = defaultExtension;
            }
            Set<String> keys = new LinkedHashSet<>();
            while (keys.size() < CANDIDATES) {
                keys.add(RandomStringUtils.secure().nextAlphanumeric(length) + "." + extension);
            }
            return keys.toArray(new String[0]);
        }

        public static String getExtension(String filename) {
            return FilenameUtils.getExtension(filename);
        }
    }

    public static final class ResourceFile {

        private ResourceFile() {
        }

        public static Resource[] getResources(String locationPattern) throws IOException {
            return new PathMatchingResourcePatternResolver().getResources(locationPattern);
        }
    }
}
