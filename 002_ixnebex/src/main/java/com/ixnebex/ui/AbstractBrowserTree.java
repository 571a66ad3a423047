/*
 * Declares only hasMapsNode. The BrowserTree methods are left to concrete subclasses.
 */
package com.ixnebex.ui;

import javax.swing.JTree;

/** A tree of the browser (the project tree) that takes drops of managers and map files. */
public abstract class AbstractBrowserTree extends JTree implements BrowserTree
{
	private static final long serialVersionUID = 1L;

	/** @return whether the tree shows a project's maps (map files may be dropped on it) */
	public abstract boolean hasMapsNode();
}
