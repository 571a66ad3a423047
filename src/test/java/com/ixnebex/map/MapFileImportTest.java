/*
 * Fills a folder with a shapefile's three files, a look-alike rivers2.shp and an ASCII grid, then
 * imports into a maps folder. A copy of rivers.shp brings its .shx and .dbf and leaves the sources
 * in place. A move of towns.asc leaves no source behind.
 */
package com.ixnebex.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A map file dropped on the project tree comes into the maps folder with its sidecar files. */
class MapFileImportTest {
    @Test
    void aCopyKeepsTheFilesAMoveTakesThem(@TempDir File dir) throws Exception {
        File from = new File(dir, "from");
        from.mkdirs();
        for (String name : new String[] {"rivers.shp", "rivers.shx", "rivers.dbf", "rivers2.shp", "towns.asc"}) {
            Files.write(new File(from, name).toPath(), name.getBytes());
        }
        File maps = new File(dir, "maps");
        List<File> copied = new MapFileImport(new File[] {new File(from, "rivers.shp")}, false).importTo(maps);
        // Only the file named is returned, not its sidecar files, even though they are copied too.
        assertEquals(List.of(new File(maps, "rivers.shp")), copied);
        assertTrue(new File(maps, "rivers.dbf").isFile());
        // rivers2.shp shares the prefix rivers but is not a sidecar of rivers.shp, so it is not
        // taken.
        assertFalse(new File(maps, "rivers2.shp").exists());
        assertTrue(new File(from, "rivers.shx").isFile());

        new MapFileImport(new File[] {new File(from, "towns.asc")}, true).importTo(maps);
        // Each file holds its own name as bytes, so the content proves the right file arrived.
        assertEquals("towns.asc", new String(Files.readAllBytes(new File(maps, "towns.asc").toPath())));
        assertFalse(new File(from, "towns.asc").exists());
    }
}
