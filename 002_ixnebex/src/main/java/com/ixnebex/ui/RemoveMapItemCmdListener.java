/*
 * Settles the remove-map dialog's result by setting its public canceled flag and then hiding it.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK closes the remove-map dialog when a map window is selected; Cancel closes it cancelled. */
class RemoveMapItemCmdListener implements ButtonCmdPanelListener
{
	private final RemoveMapItemDialog _dialog;

	RemoveMapItemCmdListener(RemoveMapItemDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// OK with no map window selected matches neither branch, so the dialog stays open and its
		// flag keeps its earlier value; other button ids are ignored.
		if (e.getID() == ButtonCmdPanel.OK_BUTTON && _dialog.isValidForm())
		{
			_dialog._canceled = false;
			_dialog.setVisible(false);
		}
		else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
		{
			_dialog._canceled = true;
			_dialog.setVisible(false);
		}
	}
}
