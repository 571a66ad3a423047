/*
 * Dispatches on the event's ID, compared with ButtonCmdPanel's button constants; any other ID is
 * ignored.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** The OK, Apply and Cancel buttons of an options dialog: OK and Apply save the pages, OK and Cancel close. */
class OptionsDialogCmdListener implements ButtonCmdPanelListener
{
	private final AbstractOptionsDialog _dialog;

	OptionsDialogCmdListener(AbstractOptionsDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// OK closes only when the save reports success, so a failed save leaves the dialog
			// open; Apply ignores the result and never closes it.
			if (_dialog.saveFormAction())
			{
				_dialog.setVisible(false);
			}
			break;
		case ButtonCmdPanel.APPLY_BUTTON:
			_dialog.saveFormAction();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			_dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
}
