/*
 * Closes the internal frame of each selected row through doDefaultCloseAction, so the frame's own
 * close operation and listeners apply, then refills the selector. Column 0 holds each row's
 * WindowEntry, and rows without one are skipped.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the windows of the rows selected in the window selector, as their close buttons would. */
class CloseWindowsListener implements ActionListener
{
	final WindowSelector selector;

	CloseWindowsListener(WindowSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int[] rows = selector._windowTable.getSelectedRows();
		for (int row : rows)
		{
			WindowEntry entry = (WindowEntry) selector._windowTable.getValueAt(row, 0);
			if (entry != null)
			{
				entry.frame.doDefaultCloseAction();
			}
		}
		selector.fillForm();
	}
}
