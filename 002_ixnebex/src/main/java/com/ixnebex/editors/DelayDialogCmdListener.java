/*
 * Closes the delay dialog from its OK or Cancel button and records the choice in _canceled. Only
 * OK also runs the dialog's okAction.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class DelayDialogCmdListener
	implements ButtonCmdPanelListener
{
	final DelayDialog dialog;

	DelayDialogCmdListener (final DelayDialog dialog)
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent event)
	{
		switch(event.getID())
		{
			// accept
			case ButtonCmdPanel.OK_BUTTON:
				dialog._canceled = false;
				// The dialog is hidden before okAction runs, and _canceled is already false by
				// then.
				dialog.setVisible(false);
				dialog.okAction();
			break;

			// cancel
			case ButtonCmdPanel.CANCEL_BUTTON:
				dialog._canceled = true;
				dialog.setVisible(false);
			break;
		}
	}
}
