/*
 * Maps button-panel command events onto the owning dialog's cancel and okay handlers.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PhotoPropertiesDialog$4
	implements ButtonCmdPanelListener
{

	PhotoPropertiesDialog$4(PhotoPropertiesDialog owner)
	{
		dialog = owner;
	}

	@Override
    public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		// ID 4 calls cancelButton, ID 8 okayButton; other IDs do nothing.
		switch(actionevent.getID())
		{
		case 4:
			dialog.cancelButton();
			break;

		case 8:
			dialog.okayButton();
			break;
		}
	}

	final PhotoPropertiesDialog dialog;
}
