/*
 * Passes the New button's press to the working-sets window's newProjectWorkingSetAction, which
 * makes the set; this listener only holds the window.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** New: a project working set of the panels' working sets. */
class NewButtonListener implements ActionListener
{
	final SelectWorkingSetsWindow window;

	NewButtonListener(SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.newProjectWorkingSetAction();
	}
}
