/*
 * Forwards the Clear All button's action to the working-set window's resetAllPanelsAction, which
 * clears every panel's choice.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clear All: no working set chosen in any panel, and no project working set. */
class ClearAllListener implements ActionListener
{
	final SelectWorkingSetsWindow window;

	ClearAllListener(SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.resetAllPanelsAction();
	}
}
