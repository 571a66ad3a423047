/*
 * Every selection change in the project tree, whatever the new selection is, makes the project tab
 * rebuild its action panel so the buttons match the node.
 */
package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** The project pane's buttons follow the node selected in the project tree. */
class ProjectTreeSelectionListener implements TreeSelectionListener
{
	final ProjectTab tab;

	ProjectTreeSelectionListener(ProjectTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		tab.updateActionPanel();
	}
}
