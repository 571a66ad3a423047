/*
 * Saves four labels to a manager file, then gives a GeoLabel node a proxy that knows only that
 * file, so listing its content nodes has to read the manager from disk. The labels appear under
 * the content tree's root in the order they were added.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.ContentTree;

import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A selected GeoLabel manager lists its labels in the content tree, loading the manager if it is not yet. */
class GeoLabelManagerNodeTest
{
	@Test
	void contentTreeListsTheLabelsOfAManagerNotYetLoaded(@TempDir Path dir)
	{
		GeoLabelManager manager = new GeoLabelManager();
		manager.setName("Cities");
		manager.setFile(new RmaFile(dir.resolve("Cities.xml").toString()));
		for (String name : new String[] {"Davis", "Folsom", "Auburn", "Lodi"})
		{
			manager.addGeoLabel(new GeoLabel(name, -121, 38));
		}
		// Writes the labels so that the proxy below has something to load.
		manager.saveData();
		GeoLabelManagerNode node = new GeoLabelManagerNode();
		// as an opened project holds it: its file only
		node.setManagerProxy(new ManagerProxy(null, GeoLabelManager.class.getName(), "Cities", "", manager.getFile()));
		// no drag and drop headless
		ContentTree content = new ContentTree(new JLabel())
		{
			@Override
			protected TransferHandler createTransferHandler(ContentTree tree)
			{
				return null;
			}
		};
		content.setContentNodes(node.getContentNodes(), true);
		TreeNode root = (TreeNode) content.getModel().getRoot();
		assertEquals(4, root.getChildCount());
		// Index 3 is the fourth label added, so the order of the addGeoLabel calls is kept through
		// the save and the load.
		assertEquals("Lodi", root.getChildAt(3).toString());
	}
}
