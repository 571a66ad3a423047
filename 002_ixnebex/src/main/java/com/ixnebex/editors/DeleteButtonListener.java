/*
 * Hands the Delete button's press to the working-sets window's deleteProjectWorkingSet, which does
 * the asking and the removal; this listener holds only that window.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Delete: asks to delete the chosen project working set. */
class DeleteButtonListener implements ActionListener
{
	final SelectWorkingSetsWindow window;

	DeleteButtonListener(SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.deleteProjectWorkingSet();
	}
}
