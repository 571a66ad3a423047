/*
 * Covers small shared utilities: ordered results from the work pool, the CRC-64 helpers,
 * fixed-length C strings, putting a native library folder first on java.library.path, some math
 * helpers, and unit family translation. The library path test changes a property of the running
 * JVM and expects a linux folder and a ':' separator, so it holds only on that platform.
 */
package hec.metvue.util.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    @Test
    void workPoolRunsEveryTaskInOrder() throws Exception {
        List<Callable<Integer>> tasks = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int n = i;
            tasks.add(() -> n * n);
        }
        // The futures come back in task-list order, so result i is i squared whichever thread ran
        // it.
        List<Future<Integer>> results = WorkPool.invokeAll(tasks);
        for (int i = 0; i < 20; i++) {
            assertEquals(i * i, results.get(i).get());
        }
        assertTrue(WorkPool.getThreadPoolSize() >= 1);
    }

    @Test
    void checksumsAndCStrings() {
        // Continuing a CRC with more text equals one CRC over the whole text, so checksums can be
        // built piece by piece.
        assertEquals(Crc64.getCrc64("abc"), Crc64.getCrc64(Crc64.getCrc64("ab"), "c"));
        assertNotEquals(Crc64.getCrc64("abc"), Crc64.getCrc64("acb"));
        // every byte of a double and an int counts
        assertNotEquals(Crc64.getCrc64(1.0), Crc64.getCrc64(2.0));
        // 1 and 257 share their low byte (257 is 0x101), so they differ only if the higher bytes
        // are hashed as well.
        assertNotEquals(Crc64.getCrc64(1), Crc64.getCrc64(257));
        // The text is padded with zero bytes up to the requested length.
        assertArrayEquals(new byte[] {'g', 'a', 'g', 'e', 0, 0}, CStringUtil.cStringFromString("gage", 6));
        // Reading stops at the first zero byte, which drops the padding.
        assertEquals("gage", CStringUtil.stringFromCString(CStringUtil.cStringFromString("gage", 16)));
    }

    @Test
    void nativeLibraryDirectoryLeadsTheLibraryPath() throws Exception {
        NativeLibraries.modifyLibraryPath(UtilitiesTest.class);
        String root = Paths.get(UtilitiesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .getParent().toString();
        // The expected folder is lib, then os.arch, then linux, beside the folder that holds the
        // test classes.
        String expected = Paths.get(root, "lib", System.getProperty("os.arch"), "linux").toString();
        assertTrue(System.getProperty("java.library.path").startsWith(expected + ":"));
    }

    @Test
    void mathHelpersSkipNaNAndCorrelate() {
        // NaN is skipped instead of taking part in the comparison.
        assertEquals(1.0, MathUtil.min(Double.NaN, 3.0, 1.0));
        // Exactly proportional data correlates at 1, and reversed data at -1.
        assertEquals(1.0, MathUtil.computeCorrelationCoeff(List.of(1.0, 2.0, 3.0), List.of(2.0, 4.0, 6.0)), 1e-12);
        assertEquals(-1.0, MathUtil.computeCorrelationCoeff(List.of(1.0, 2.0, 3.0), List.of(3.0, 2.0, 1.0)), 1e-12);
        // This is true although the bounds are given high first, so either order is accepted.
        assertTrue(MathUtil.between(5, 10, 0));
    }

    @Test
    @SuppressWarnings("deprecation")
    void unitFamiliesTranslateUnits() {
        // Translation accepts both a full unit name and an abbreviation, and returns the
        // abbreviation of the target family.
        assertEquals("in", UnitConversion.UNITFAMILY.getPreferredUnitTranslation("English", "MILLIMETER"));
        assertEquals("mm", UnitConversion.UNITFAMILY.getPreferredUnitTranslation("SI", "in"));
        assertEquals("C", UnitConversion.UNITFAMILY.getPreferredUnitTranslation("SI", "F"));
        assertTrue(UnitConversion.getUnitOptionsForFamily("metric").contains("mm"));
    }
}
