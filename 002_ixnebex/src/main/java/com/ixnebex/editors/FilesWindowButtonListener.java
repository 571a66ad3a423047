/*
 * Hides the files window when its command panel reports the Close button.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** The files window's Close button hides it. */
class FilesWindowButtonListener implements ButtonCmdPanelListener
{
	final FilesWindow window;

	FilesWindowButtonListener(FilesWindow window)
	{
		this.window = window;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Other ids are ignored, so only Close hides the window.
		if (e.getID() == ButtonCmdPanel.CLOSE_BUTTON)
		{
			window.setVisible(false);
		}
	}
}
