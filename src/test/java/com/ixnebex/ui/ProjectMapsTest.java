/*
 * Adds and removes maps on a Project, then marks the remaining map as default on the
 * DefaultMapPanel options page. It checks the tick can be undone through the CommandManager, then
 * saves and reloads the project file to confirm the map and its default flag are kept. findTable
 * is package-visible because the plug-in page test uses it too.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.command.CommandManager;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.factory.DefaultMapPanelFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.map.MapIdentifier;
import hec.map.MapObject;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project's map list, kept in the project file, and the Map options page that marks default maps. */
class ProjectMapsTest
{
	@TempDir
	Path dir;

	@Test
	void mapsAreListedMarkedDefaultAndKept() throws Exception
	{
		RmaFile file = new RmaFile(dir.resolve("P.prj").toString());
		Project project = new Project(null, file);
		String rivers = dir.resolve("maps/rivers.shp").toString();
		assertTrue(project.addMap(new MapIdentifier(rivers)));
		assertTrue(project.addMap(new MapIdentifier(dir.resolve("maps/roads.shp").toString())));
		// Adding the same path again is refused.
		assertFalse(project.addMap(new MapIdentifier(rivers)), "a map is listed once");
		assertTrue(project.removeMap(new MapIdentifier(dir.resolve("maps/roads.shp").toString())));
		// Removing a map that was never listed returns false.
		assertFalse(project.removeMap(new MapIdentifier(dir.resolve("maps/lakes.shp").toString())));

		CommandManager cm = CommandManager.getInstance(this);
		DefaultMapPanel page = (DefaultMapPanel) new DefaultMapPanelFactory().createPropertyPage(cm);
		page.fillPanel(project);
		JTable table = findTable(page);
		assertEquals(1, table.getRowCount());
		// Column 0 holds the default tick. Column 1 shows only the file name, not the full path.
		assertEquals("rivers.shp", table.getValueAt(0, 1).toString());
		table.setValueAt(Boolean.TRUE, 0, 0);
		// Making an UndoOnlyCommand on the page's command manager undoes the last edit, which is
		// the tick.
		new UndoOnlyCommand(cm);
		assertEquals(Boolean.FALSE, table.getValueAt(0, 0), "the check is undone");
		table.setValueAt(Boolean.TRUE, 0, 0);
		// savePanel copies the ticks into the project, and saveProject then writes them to P.prj.
		assertTrue(page.savePanel(project));
		assertTrue(project.saveProject());

		Project read = new Project(null, file);
		assertTrue(read.loadProjectFile());
		List<MapObject> maps = read.getMaps();
		assertEquals(1, maps.size());
		assertEquals(rivers, maps.get(0).getMapIdentifier().getPath());
		assertTrue(maps.get(0).getMapIdentifier().isDefaultMap());
	}

	/**
	 * Searches nested containers depth first and returns the first JTable found, or null if there
	 * is none.
	 */
	static JTable findTable(java.awt.Container c)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JTable)
				return (JTable) child;
			if (child instanceof java.awt.Container)
			{
				JTable t = findTable((java.awt.Container) child);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
