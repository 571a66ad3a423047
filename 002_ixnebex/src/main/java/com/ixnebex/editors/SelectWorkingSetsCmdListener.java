/*
 * Maps the working-sets window's OK to saveForm then dispose, and Cancel to dispose alone; other
 * ids are ignored.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK keeps the working sets chosen and closes the window; Cancel closes it. */
class SelectWorkingSetsCmdListener implements ButtonCmdPanelListener
{
	final SelectWorkingSetsWindow window;

	SelectWorkingSetsCmdListener(SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// saveForm runs before dispose, so the choices are stored while the window's fields
			// still hold them.
			window.saveForm();
			window.dispose();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			window.dispose();
			break;
		default:
			break;
		}
	}
}
