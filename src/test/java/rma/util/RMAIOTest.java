/*
 * Checks the RMAIO helpers that file handling relies on: turning a path relative to a base folder
 * and back, telling whether a path lies under the base, and splitting off extensions and names
 * from paths with either separator. It also checks user-name-to-file-name mapping, splitting
 * "type: param" lines, lenient int and double parsing, and formatting with grouping.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The path, name and parsing rules that the project's file handling rests on. */
class RMAIOTest {

    @Test
    void relativeAndAbsolutePaths() {
        // getAbsolutePath gives the platform's form of the path, with a drive and backslashes on
        // Windows; the relative results are still expected with '/'.
        String base = new File("/data/project").getAbsolutePath();
        String inside = base + File.separator + "maps" + File.separator + "a.shp";
        assertEquals("maps/a.shp", RMAIO.getRelativePath(base, inside));
        assertEquals(new File(inside).getPath(), RMAIO.makeAbsolutePath(base, "maps/a.shp"));
        String outside = new File("/data/other/b.shp").getAbsolutePath();
        // Outside the base, the two-argument form returns the path unchanged; the form below, with
        // both flags true, climbs out of the base with "../".
        assertEquals(outside, RMAIO.getRelativePath(base, outside));
        assertEquals("../other/b.shp", RMAIO.getRelativePath(base, outside, true, true));
        assertTrue(RMAIO.isRelativePathTo(base, inside));
        assertFalse(RMAIO.isRelativePathTo(base, outside));
    }

    @Test
    void namesAndParsing() {
        assertEquals(".shp", RMAIO.getFileExtension("c:\\maps\\rivers.v2.shp"));
        // The dot in the folder name does not count, so a file name without a dot has no extension
        // and gives null.
        assertNull(RMAIO.getFileExtension("/maps.d/README"));
        assertEquals("rivers.v2", RMAIO.getFileNameNoExtension("c:\\maps\\rivers.v2.shp"));
        // The space, the slash and the question mark each become an underscore.
        assertEquals("My_Run_1_", RMAIO.userNameToFileName("My Run/1?"));
        assertEquals("Entry", RMAIO.getType("Entry: 0.5,10", ":"));
        assertEquals("0.5,10", RMAIO.getParam("Entry: 0.5,10", ":"));
        // Text that is not wholly a number gives UNDEF_INT here, and the given default in the call
        // below.
        assertEquals(RMAConst.UNDEF_INT, RMAIO.parseInt("12a"));
        assertEquals(7, RMAIO.parseInt(" x ", 7));
        assertFalse(RMAConst.isValidValue(RMAIO.parseDouble("n/a")));
        // Rounded to two decimals with grouping commas: 1234.567 gives "1,234.57".
        assertEquals("1,234.57", RMAIO.setPrecision2(1234.567, 2));
    }
}
