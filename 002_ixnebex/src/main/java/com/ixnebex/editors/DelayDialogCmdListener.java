package com.ixnebex.editors;

import java.awt.event.ActionEvent;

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
			case 8:
				dialog._canceled = false;
				dialog.setVisible(false);
				// okAction runs after the canceled flag is cleared and the dialog is hidden. Other
				// button IDs are ignored.
				dialog.okAction();
			break;

			// cancel
			case 4:
				dialog._canceled = true;
				dialog.setVisible(false);
			break;
		}
	}
}
