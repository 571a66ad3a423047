/*
 * Builds small zip archives in a JUnit temporary directory and checks the status code that
 * ZipUtility.extractZipFile returns. A good archive gives the number of files it wrote. A missing
 * or unreadable archive gives -1. An entry whose path would climb out of the target directory
 * gives -2, and nothing is written outside the target.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example watersheds are unpacked (ZipExtractWorker's call); a missing or hostile zip fails. */
class ZipUtilityTest {
    @TempDir
    Path dir;

    /**
     * Writes a zip under dir. Names ending in "/" become directory entries with no data. Every
     * other entry holds "data of " plus its own name, so an extracted file can be checked against
     * the entry it came from.
     */
    private Path zip(String name, String... entries) throws Exception {
        Path z = dir.resolve(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z.toFile()))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                if (!e.endsWith("/")) {
                    out.write(("data of " + e).getBytes());
                }
                out.closeEntry();
            }
        }
        return z;
    }

    @Test
    void extractsExampleWatershedsAndReportsFailures() throws Exception {
        Path z = zip("ExampleWatersheds.zip", "Muskingum/", "Muskingum/study/main.stationset", "Readme.txt");
        Path target = dir.resolve("watersheds");
        // There are three entries but the expected count is 2: the directory entry "Muskingum/" is
        // not counted. The "study" folder has no entry of its own, so extraction has to create
        // parent directories itself.
        assertEquals(2, ZipUtility.extractZipFile(z.toString(), target.toString()));
        assertEquals("data of Muskingum/study/main.stationset",
                Files.readString(target.resolve("Muskingum/study/main.stationset")));

        // A path that does not exist and a plain text file named .zip both return -1, so the code
        // does not tell these two failures apart.
        assertEquals(-1, ZipUtility.extractZipFile(dir.resolve("none.zip").toString(), target.toString()));
        Files.writeString(dir.resolve("text.zip"), "not a zip");
        assertEquals(-1, ZipUtility.extractZipFile(dir.resolve("text.zip").toString(), target.toString()));
        // "../outside.txt" resolves to dir, one level above target. The next assertion checks that
        // the refused entry left no file there.
        assertEquals(-2, ZipUtility.extractZipFile(zip("evil.zip", "../outside.txt").toString(), target.toString()));
        assertEquals(false, Files.exists(dir.resolve("outside.txt")));
    }
}
