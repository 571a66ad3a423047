/*
 * Unpacks every entry of a zip archive below one destination directory. Entry names that normalize
 * to a path outside that directory are refused, and the outcome is reported as a count of files or
 * a negative code.
 */
package hec.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives.
 */
public class ZipUtility {
    private ZipUtility() {
    }

    /**
     * Extracts every entry of the zip file under the destination directory (created if needed).
     * @return the number of files extracted; -1 when the zip file cannot be read, -2 when an entry cannot be
     * written (or would land outside the destination).
     */
    public static int extractZipFile(String zipFileName, String destination) {
        File zip = new File(zipFileName);
        if (!zip.canRead()) {
            return -1;
        }
        // Made absolute and normalized so that the startsWith test compares paths of the same
        // form.
        Path dest = new File(destination).toPath().toAbsolutePath().normalize();
        int count = 0;
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = dest.resolve(entry.getName()).normalize();
                // An entry such as "../x" resolves outside dest; extraction stops at once, and
                // files already written stay.
                if (!out.startsWith(dest)) {
                    return -2;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                // Parents are created for each file, since an archive need not list a directory
                // before its files.
                Files.createDirectories(out.getParent());
                try (InputStream in = zf.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
                count++;
            }
        } catch (java.util.zip.ZipException ex) {
            return -1;
        } catch (IOException ex) {
            return -2;
        }
        return count;
    }
}
