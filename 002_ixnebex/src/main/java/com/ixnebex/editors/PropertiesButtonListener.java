/*
 * Hides the file properties dialog on any event from its command panel; the event id is never
 * looked at, so every button closes it.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** The Close button of the file properties dialog. */
class PropertiesButtonListener implements ButtonCmdPanelListener
{
	private final FilePropertiesEditor _dialog;

	PropertiesButtonListener(FilePropertiesEditor dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		_dialog.setVisible(false);
	}
}
