/*
 * Gives a ContentTree exactly two text nodes and checks which searches find them.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The content tree finds its nodes by their text (Ctrl+F, F3). */
class ContentTreeTest
{
	@Test
	void nodesAreFoundByText()
	{
		// no drag and drop headless
		ContentTree content = new ContentTree(new JLabel())
		{
			@Override
			protected TransferHandler createTransferHandler(ContentTree tree)
			{
				return null;
			}
		};
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) content.getModel().getRoot();
		// The tree's default children are cleared so only the two nodes below can match.
		top.removeAllChildren();
		top.add(new DefaultMutableTreeNode("Units: English"));
		top.add(new DefaultMutableTreeNode("Created by: root"));
		assertTrue(content.find("created", false, false, false));
		// With the second flag set, lower-case "created" no longer matches "Created by: root".
		assertFalse(content.find("created", false, true, false));
		// The full node text matches with all three flags set.
		assertTrue(content.find("Units: English", true, true, true));
	}
}
