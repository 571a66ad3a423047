/*
 * Fills a WorkingSetManager with six sets, selects each in turn and then selects c again. It then
 * reads a fresh manager from the same XML file to check its name, set contents and
 * recent-selection order. Nothing here calls a save, yet the file reads back and the first manager
 * reports itself unmodified, so adding and selecting must write the file.
 */
package com.ixnebex.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.RmaFile;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Working sets (named lists of manager names) are kept in the manager's XML file, with the
 * most recently selected ones first, at most MaxSavedWorkingSets of them.
 */
class WorkingSetManagerTest
{
	@Test
	void workingSetsAreSavedAndReadAgain(@TempDir Path dir)
	{
		WorkingSetManager m = new WorkingSetManager();
		m.setName("Sets");
		m.setFile(new RmaFile(dir.resolve("sets.xml").toString()));
		for (String name : new String[] {"a", "b", "c", "d", "e", "f"})
		{
			WorkingSet ws = new WorkingSet(m);
			ws.setName(name);
			ws.setNames(Arrays.asList("Towns", name + "-labels"));
			m.addWorkingSet(ws);
			m.addSelectedWorkingSet(ws);
		}
		// Reselecting c moves it to the front. f e d c b a becomes c f e d b a, and the limit of
		// five then drops a.
		m.addSelectedWorkingSet(m.getWorkingSet("c"));
		assertFalse(m.isModified());

		WorkingSetManager read = new WorkingSetManager();
		// The fresh manager is given only the file. Its name must come from the XML.
		read.setFile(m.getFile());
		assertTrue(read.readData());
		assertEquals("Sets", read.getName());
		assertEquals(6, read.getWorkingSets().size());
		assertEquals(Arrays.asList("Towns", "d-labels"), read.getWorkingSet("d").getNames());
		assertEquals("[c, f, e, d, b]", read.getLastWorkingSets().toString());
	}
}
