/*
 * Hides the scripts window when its Close button is pressed. Hiding keeps the window for later
 * showing.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** Close hides the scripts window. */
class ScriptsWindowButtonListener implements ButtonCmdPanelListener
{
	final ScriptsWindow window;

	ScriptsWindowButtonListener(ScriptsWindow window)
	{
		this.window = window;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Other button ids are ignored.
		if (e.getID() == ButtonCmdPanel.CLOSE_BUTTON)
		{
			window.setVisible(false);
		}
	}
}
