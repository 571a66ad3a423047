/*
 * Handles the button panel's commands for a window selector; only the Close command acts, hiding
 * the selector and then disposing it, while any other command is ignored.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** The window selector's Close button closes the selector. */
class WindowCmdListener implements ButtonCmdPanelListener
{
	final WindowSelector selector;

	WindowCmdListener(WindowSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.CLOSE_BUTTON)
		{
			selector.setVisible(false);
			selector.dispose();
		}
	}
}
