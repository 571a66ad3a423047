/*
 * One renderer instance draws every row. The default renderer first sets the text, colors and the
 * usual leaf or folder icon, and then the node's own icon replaces that icon.
 */
package com.ixnebex.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Draws the content tree's nodes with their own icons (IconNode) where they have one. */
public class ContentTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// An IconNode whose icon is null, and any other kind of node, keeps the default icon.
		if (value instanceof IconNode && ((IconNode) value).getIcon() != null)
		{
			setIcon(((IconNode) value).getIcon());
		}
		return this;
	}
}
