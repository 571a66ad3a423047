/*
 * Converts between absolute paths and paths relative to a project location using RMAIO. Both
 * directions reduce the base to a directory first, so a project file and its folder give the same
 * result.
 */
package hec.metvue.util.util;

import java.io.File;

import rma.util.RMAIO;

/**
 * Stores paths relative to a project and resolves them again. The base is a directory, or a file whose
 * directory is meant.
 */
public class FileHelper {

    private FileHelper() {
    }

    /**
     * @return the path resolved against the base directory, or the path itself when it is absolute
     */
    public static String getAbsolutePath(File base, String path) {
        // A null base is passed on as a null directory.
        return RMAIO.makeAbsolutePath(directoryOf(base), path);
    }

    public static String getAbsolutePath(File base, File file) {
        return getAbsolutePath(base, file == null ? null : file.getPath());
    }

    /**
     * @return the path relative to the base directory when it lies inside it, else the path unchanged
     */
    public static String getRelativePath(File base, String path) {
        return RMAIO.getRelativePath(directoryOf(base), path);
    }

    public static String getRelativePath(File base, File file) {
        // The file is made absolute before it is made relative.
        return getRelativePath(base, file == null ? null : file.getAbsolutePath());
    }

    private static String directoryOf(File base) {
        if (base == null) {
            return null;
        }
        // isFile is false for a path that does not exist, so such a base is taken as a directory
        // itself.
        return base.isFile() ? base.getAbsoluteFile().getParent() : base.getAbsolutePath();
    }
}
