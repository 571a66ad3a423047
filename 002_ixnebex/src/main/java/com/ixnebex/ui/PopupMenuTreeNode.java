package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

/** A tree node with a popup menu. */
public interface PopupMenuTreeNode
{
	/** Shows the node's popup menu where the mouse event happened. */
	void displayPopupMenu(JTree tree, MouseEvent e);
}
