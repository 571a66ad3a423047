/*
 * Passes the Set button's press to the working-sets window's
 * setWorkingSetsInProjectWorkingSetAction, which updates the chosen set; the listener holds only
 * that window.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Set: the chosen project working set takes the panels' working sets. */
class SetButtonListener implements ActionListener
{
	final SelectWorkingSetsWindow window;

	SetButtonListener(SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.setWorkingSetsInProjectWorkingSetAction();
	}
}
