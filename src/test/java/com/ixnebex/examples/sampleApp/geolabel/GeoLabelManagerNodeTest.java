package com.ixnebex.examples.sampleApp.geolabel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.ContentTree;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

/** 002-16: a selected GeoLabel manager lists its labels in the content tree. */
class GeoLabelManagerNodeTest
{
	@Test
	void contentTreeListsTheLabels()
	{
		GeoLabelManager manager = new GeoLabelManager();
		manager.setName("Cities");
		for (String name : new String[] {"Davis", "Folsom", "Auburn", "Lodi"})
		{
			manager.addGeoLabel(new GeoLabel(name, -121, 38));
		}
		GeoLabelManagerNode node = new GeoLabelManagerNode();
		node.setManagerProxy(new ManagerProxy(null, manager));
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
		assertEquals("Lodi", root.getChildAt(3).toString());
	}
}
