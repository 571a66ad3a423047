/*
 * Checks two path tools. A DirectoryMappings read from a file of from=to lines swaps a mapped
 * prefix and leaves other paths alone. The RmaFileAdapter stores a file relative to its folder and
 * resolves it back to the same canonical path.
 */
package com.ixnebex.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixnebex.io.adapters.RmaFileAdapter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Paths mapped by a mappings file, and files kept relative to a folder by the JAXB adapter. */
class PathMappingsTest
{
	@Test
	void mapsDirectoriesAndKeepsFilesRelative(@TempDir Path dir) throws Exception
	{
		Path map = dir.resolve("mappings.txt");
		Files.writeString(map, "/old/data=/new/data\n=ignored\n");
		DirectoryMappings mappings = new DirectoryMappings(map.toString());
		// The /old/data prefix becomes /new/data and the backslash becomes a slash, giving
		// /new/data/basin/flow.dss.
		assertEquals("/new/data/basin/flow.dss", mappings.convertFile("/old/data/basin\\flow.dss"));
		assertEquals("/other/flow.dss", mappings.convertFile("/other/flow.dss"), "no mapping");

		File file = dir.resolve("maps/river.shp").toFile();
		RmaFileAdapter adapter = new RmaFileAdapter(dir.toString());
		String stored = adapter.marshal(new RmaFile(file.getPath()));
		// The stored text does not begin with the folder; it is also the failure message, so a
		// failing run shows what was stored.
		assertFalse(stored.startsWith(dir.toString()), stored);
		// Unmarshalling joins the stored text to the adapter's folder; the result must equal the
		// canonical path of the original file, not merely the path as given.
		assertEquals(file.getCanonicalPath(), adapter.unmarshal(stored).getAbsolutePath());
		assertNull(new RmaFileAdapter().unmarshal(stored), "no folder: no file");
	}
}
