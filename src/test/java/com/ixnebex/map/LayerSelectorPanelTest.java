/*
 * Puts two GeoLabel managers, Cities then Towns, in a map window under a current GeoLabel project
 * and builds a LayerSelectorPanel over its map panel. Moving the selected layer to the top
 * reorders the panel's glyph list and marks the project modified. Hiding it through its layer
 * selection node hides the glyph and calls setModified on the Modifiable passed in. The current
 * project is cleared after each test.
 */
package com.ixnebex.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.examples.sampleApp.map.SampleAppMapPanel;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.factory.MapPanelFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JTree;

import rma.lang.Modifiable;

/** The layer selector lists a map window's layers, the top one first; moving or hiding one changes the map. */
class LayerSelectorPanelTest
{
	@TempDir
	Path dir;

	@AfterEach
	void closeProject()
	{
		// The current project is static, so it is reset even when the test fails.
		Project.setCurrentProject(null);
	}

	@Test
	void movingAndHidingLayersChangesTheMap()
	{
		Project project = new GeoLabelProject(new RmaFile(dir.resolve("P.prj").toString()));
		Project.setCurrentProject(project);
		MapPanelFactory.setMapPanelClass(SampleAppMapPanel.class);
		MapSchematic window = new MapSchematic("Map");
		GeoLabelManager cities = manager("Cities", dir);
		GeoLabelManager towns = manager("Towns", dir);
		// Added in this order, Towns ends up as the top layer.
		window.addManagerMap(cities);
		window.addManagerMap(towns);
		MapPanel panel = window.getMapPanel();
		MapGlyph citiesGlyph = panel.findGlyphForMapObject(cities);

		// A one-element array so the anonymous Modifiable can record the flag in a value the test
		// reads afterwards.
		boolean[] modified = new boolean[1];
		Modifiable parent = new Modifiable()
		{
			@Override
			public boolean isModified()
			{
				return modified[0];
			}

			@Override
			public void setModified(boolean m)
			{
				modified[0] = m;
			}
		};
		// The parent receives setModified when a layer is hidden; the nulls and false are passed
		// as they stand.
		LayerSelectorPanel selector = new LayerSelectorPanel(null, parent, null, false, panel);
		assertEquals(2, selector.getNumberOfGlyphs());
		JTree tree = findTree(selector);
		// Row 0 holds the entry above the layers; Towns at row 1 and Cities at row 2 list the top
		// layer first.
		assertEquals("Towns", tree.getPathForRow(1).getLastPathComponent().toString(), "the top layer is listed first");

		// select Cities (the bottom layer) and move it to the top: it is drawn last
		tree.setSelectionRow(2);
		selector.moveCurrentLayerTop();
		// Index 1 of the two-glyph list is where the top layer sits after the move.
		assertEquals(citiesGlyph, panel.cloneCombinedGlyphList().get(1));
		assertTrue(project.isModified(), "the workspace is marked modified");

		// hiding it in the list hides it on the map
		selector.getSelectedLayerSelectionNode().getLayerSelection().setLayerShown(false);
		assertFalse(citiesGlyph.isShown());
		assertTrue(modified[0]);
	}

	/**
	 * Depth-first search through nested containers, returning the first JTree found or null when
	 * there is none.
	 */
	private static JTree findTree(Container c)
	{
		for (Component child : c.getComponents())
		{
			JTree t = child instanceof JTree ? (JTree) child : child instanceof Container ? findTree((Container) child) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	private static GeoLabelManager manager(String name, Path dir)
	{
		GeoLabelManager m = new GeoLabelManager();
		m.setName(name);
		m.setFile(new RmaFile(dir.resolve(name + ".glm").toString()));
		// Each manager gets one label at the same point, named like the manager, and a .glm file
		// in the temporary folder that is set but not written here.
		m.addGeoLabel(new GeoLabel(name, -121.74, 38.54));
		return m;
	}
}
