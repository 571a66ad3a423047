package com.ixnebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.RedoCommand;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaUndoDescriptionField;

import hec.map.LocalRect;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 002-21: the project properties' undoable fields and the map settings kept in the project file. */
class ProjectPropertiesTest
{
	@TempDir
	Path dir;

	@Test
	void editsAreUndoneAndMapSettingsKept() throws Exception
	{
		CommandManager cm = CommandManager.getInstance(this);
		RmaUndoDescriptionField field = new RmaUndoDescriptionField();
		field.setCommandManager(cm);
		field.setText("rivers");
		field.getDocument().insertString(6, " and lakes", null);
		assertEquals("rivers and lakes", field.getText());
		new UndoOnlyCommand(cm);
		assertEquals("rivers", field.getText());
		new RedoCommand(cm);
		assertEquals("rivers and lakes", field.getText());
		assertTrue(cm.canUndo());

		RmaFile file = new RmaFile(dir.resolve("P.prj").toString());
		GeoLabelProject project = new GeoLabelProject(file);
		project.setName("P");
		project.setDrawMapGrids(true);
		project.setSyncMapWindows(true);
		project.setMapBackgroundColor(Color.yellow);
		assertTrue(project.saveProject());
		GeoLabelProject read = new GeoLabelProject(file);
		assertTrue(read.loadProjectFile());
		assertTrue(read.shouldDrawMapGrids());
		assertTrue(read.shouldSyncMapWindows());
		assertEquals(Color.yellow, read.getMapBackgroundColor());

		// a map window opened in the reopened project is yellow with grids (issue 42.1)
		Project.setCurrentProject(read);
		MapPanel panel = new MapSchematic("Map").getMapPanel();
		Project.setCurrentProject(null);
		panel.scale().setViewRect(new LocalRect(0, 0, 100, 100));
		panel.setExtents(new WorldRect(0, 100, 100, 0), false);
		panel.viewport().setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(image.getGraphics());
		assertEquals(Color.yellow.getRGB(), image.getRGB(10, 10));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(50, 10));
	}
}
