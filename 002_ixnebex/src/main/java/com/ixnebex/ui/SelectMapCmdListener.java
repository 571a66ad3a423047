/*
 * Settles a select-map dialog's result by setting its public canceled flag and then hiding it.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK closes a select-map dialog when its form is valid; Cancel closes it as canceled. */
class SelectMapCmdListener implements ButtonCmdPanelListener
{
	private final SelectMapDialog _dialog;

	SelectMapCmdListener(SelectMapDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// When the form is invalid, OK keeps the dialog open with its flag unchanged so the
			// choice can be corrected; other button ids do nothing.
			if (_dialog.isValidForm())
			{
				_dialog._canceled = false;
				_dialog.setVisible(false);
			}
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			_dialog._canceled = true;
			_dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
}
