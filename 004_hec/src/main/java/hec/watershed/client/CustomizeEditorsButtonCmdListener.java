/*
 * Routes button command IDs to the customize-editors dialog: ID 8 calls save, ID 2 calls apply, ID
 * 4 calls close, and any other ID does nothing. This listener never hides the dialog itself.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** Respond to the apply, close and ok buttons */
class CustomizeEditorsButtonCmdListener implements ButtonCmdPanelListener
{
	final CustomizeEditorsDialog dialog;

	CustomizeEditorsButtonCmdListener(CustomizeEditorsDialog dlg)
	{
		dialog = dlg;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case 8:
				dialog.save();
				break;
			case 2:
				dialog.apply();
				break;
			case 4:
				dialog.close();
				break;
			default:
				// do nothing
		}
	}
}
