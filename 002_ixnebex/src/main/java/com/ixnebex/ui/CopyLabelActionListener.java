/*
 * Forwards any action event to the tab's copyContentTreeLabelAction, which does the copying; the
 * event is not read.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Copies the content tree's label to the clipboard. */
class CopyLabelActionListener implements ActionListener
{
	final ProjectTab tab;

	CopyLabelActionListener(ProjectTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		tab.copyContentTreeLabelAction();
	}
}
