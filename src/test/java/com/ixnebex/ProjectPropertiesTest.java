/*
 * Checks two groups of project-property behaviour. First, an undo-aware text field records its
 * edits through a CommandManager whose undo and redo commands act on them. Second, map settings
 * survive a save and reload of a GeoLabelProject and then show when a map window paints. The
 * second test puts a checkbox on a PropertiesPage to see that a click alone marks it modified. It
 * then installs a Frame subclass whose map list is the static windows field, so
 * synchronizeMapWindows finds both test windows. Both tests set the current project, a static that
 * the map classes read, and clear it again afterwards.
 */
package com.ixnebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.RedoCommand;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaUndoDescriptionField;
import com.ixnebex.ui.ProjectTreeTest;

import hec.map.LocalRect;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project properties' undoable fields and the map settings kept in the project file. */
class ProjectPropertiesTest
{
	/**
	 * JUnit supplies a fresh temporary directory for each test, so the project files written here
	 * do not outlive the run.
	 */
	@TempDir
	Path dir;

	@Test
	void editsAreUndoneAndMapSettingsKept() throws Exception
	{
		// The field records its edits with this manager, and the undo and redo commands below act
		// on the same one.
		CommandManager cm = CommandManager.getInstance(this);
		RmaUndoDescriptionField field = new RmaUndoDescriptionField();
		field.setCommandManager(cm);
		field.setText("rivers");
		// Offset 6 falls just after the six letters of "rivers", so the insert appends; it is an
		// edit of its own, separate from the setText.
		field.getDocument().insertString(6, " and lakes", null);
		assertEquals("rivers and lakes", field.getText());
		// Building the command performs it: the insert is undone, and the text that setText gave
		// is left.
		new UndoOnlyCommand(cm);
		assertEquals("rivers", field.getText());
		new RedoCommand(cm);
		assertEquals("rivers and lakes", field.getText());
		// After a redo the history still holds the edits, so an undo remains possible.
		assertTrue(cm.canUndo());

		RmaFile file = new RmaFile(dir.resolve("P.prj").toString());
		GeoLabelProject project = new GeoLabelProject(file);
		project.setName("P");
		project.setDrawMapGrids(true);
		project.setSyncMapWindows(true);
		project.setMapBackgroundColor(Color.yellow);
		// A second project object on the same file reads the settings back, which shows they are
		// kept in P.prj and not only in the first object.
		assertTrue(project.saveProject());
		GeoLabelProject read = new GeoLabelProject(file);
		assertTrue(read.loadProjectFile());
		assertTrue(read.shouldDrawMapGrids());
		assertTrue(read.shouldSyncMapWindows());
		assertEquals(Color.yellow, read.getMapBackgroundColor());

		// a map window opened in the reopened project is yellow with grids
		Project.setCurrentProject(read);
		MapPanel panel = new MapSchematic("Map").getMapPanel();
		Project.setCurrentProject(null);
		// The 100 by 100 view, the 0 to 100 world extent in both directions and the 100 by 100
		// viewport make one world unit per pixel.
		panel.scale().setViewRect(new LocalRect(0, 0, 100, 100));
		panel.setExtents(new WorldRect(0, 100, 100, 0), false);
		panel.viewport().setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(image.getGraphics());
		// Pixel (10, 10) shows the background colour, while (50, 10) is expected to lie on a light
		// grey grid line.
		assertEquals(Color.yellow.getRGB(), image.getRGB(10, 10));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(50, 10));
	}

	/**
	 * Static because the frame is installed by its class and not built by the test, so it can
	 * reach the windows only through this field; each test assigns it afresh.
	 */
	static List<MapSchematic> windows;

	/** The frame whose desktop holds the map windows, made without its constructor. */
	static class Frame extends BrowserFrame
	{
		private static final long serialVersionUID = 1L;

		@Override
		public List<MapSchematic> getMapSchematicList()
		{
			// Hands the frame exactly the two windows the test made, so synchronisation works on
			// them.
			return windows;
		}
	}

	/** Project Properties: a tick alone marks the form modified, and OK gives the map windows one extent only when Sync Map Windows is on. */
	@Test
	void aTickAloneIsKeptAndMapWindowsSyncOnlyWhenAsked() throws Exception
	{
		// Fill and save do nothing; only the page's tracking of modifications is exercised.
		PropertiesPage form = new PropertiesPage()
		{
			public void fillPanel(Project p) { }
			public boolean savePanel(Project p) { return true; }
			public String getTabName() { return "Map"; }
		};
		// The checkbox is added to the form so the form can watch it, and doClick fires it as a
		// user's click would.
		JCheckBox grid = BrowserI18n.getI18n("GeoDialogDrawGridCheck").createJCheckBox();
		form.add(grid);
		grid.doClick();
		assertTrue(form.isModified());

		GeoLabelProject project = new GeoLabelProject(new RmaFile(dir.resolve("S.prj").toString()));
		Project.setCurrentProject(project);
		windows = List.of(new MapSchematic("A"), new MapSchematic("B"));
		ProjectTreeTest.setFrame(Frame.class);
		try
		{
			// Window A gets world x 0 to 100 and B gets 500 to 600, so the two extents differ and
			// a copy from A to B can be seen.
			for (int i = 0; i < 2; i++)
			{
				windows.get(i).getMapPanel().scale().setViewRect(new LocalRect(0, 0, 100, 100));
				windows.get(i).getMapPanel().setExtents(new WorldRect(i * 500, 100, i * 500 + 100, 0), false);
			}
			String a = windows.get(0).getMapPanel().scale().getWorldRect().toString();
			String b = windows.get(1).getMapPanel().scale().getWorldRect().toString();
			// With sync off, synchronising from A must leave B's extent unchanged; with sync on, B
			// must take A's.
			project.setSyncMapWindows(false);
			windows.get(0).synchronizeMapWindows();
			assertEquals(b, windows.get(1).getMapPanel().scale().getWorldRect().toString());
			project.setSyncMapWindows(true);
			windows.get(0).synchronizeMapWindows();
			assertEquals(a, windows.get(1).getMapPanel().scale().getWorldRect().toString());
		}
		finally
		{
			// Restoring the statics in finally keeps a failed assertion from leaking the frame and
			// the project into other tests.
			ProjectTreeTest.setFrame(null);
			Project.setCurrentProject(null);
		}
	}
}
