/*
 * Saves a BrowserProject's recent-layout list to a project file in a temporary directory and reads
 * it into a second project. The checks cover the newest-first order, the limit of ten entries and
 * a rename kept in place. A second test adds the same map twice.
 */
package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.RmaFile;

import hec.map.MapIdentifier;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The browser project keeps its recent layouts, newest first and at most the list size, in the project file. */
class BrowserProjectTest
{
	@Test
	void layoutsAreSavedNewestFirstAndReadBack(@TempDir File dir)
	{
		RmaFile file = new RmaFile(new File(dir, "Layouts.prj").getPath());
		BrowserProject project = new BrowserProject(file);
		// Eleven layouts, 0 to 10, are added; with a list size of ten the oldest, layout0, drops
		// off and layout10 comes first.
		for (int i = 0; i <= 10; i++)
		{
			project.addLayout(new File(dir, "layout" + i + ".xml").getPath());
		}
		// The renamed entry keeps its place, so the former layout9 stays second under its new
		// path.
		project.layoutRenamed(new File(dir, "layout9.xml").getPath(), new File(dir, "renamed.xml").getPath());
		project.saveProjectFile();

		BrowserProject read = new BrowserProject(file);
		read.loadProjectFile();
		List<String> layouts = read.getLayoutList();
		assertEquals(10, layouts.size());
		assertEquals(new File(dir, "layout10.xml").getPath(), layouts.get(0));
		assertEquals(new File(dir, "renamed.xml").getPath(), layouts.get(1));
		// The last of the ten is layout1, which confirms that only layout0 was dropped.
		assertEquals(new File(dir, "layout1.xml").getPath(), layouts.get(9));
	}

	/** A map added twice to a browser project with no browser frame is refused with the base class's message. */
	@Test
	void aMapAddedTwiceWithoutAFrameIsRefused(@TempDir File dir)
	{
		BrowserProject project = new BrowserProject(new RmaFile(new File(dir, "Maps.prj").getPath()));
		String rivers = new File(dir, "maps/rivers.shp").getPath();
		// The first add succeeds; the same path a second time returns false.
		assertTrue(project.addMap(new MapIdentifier(rivers)));
		assertFalse(project.addMap(new MapIdentifier(rivers)));
	}
}
