/*
 * Forwards command events from a button panel to the photo properties dialog that owns this
 * listener.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PhotoPropertiesDialog$3
	implements ButtonCmdPanelListener
{
	final PhotoPropertiesDialog dialog;

	PhotoPropertiesDialog$3(PhotoPropertiesDialog owner)
	{
		dialog = owner;
	}

	@Override
    public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		// IDs other than 4 and 8 are ignored.
		default:
			break;

		case 4:
			dialog.pause();
			break;

		case 8:
			dialog.viewImage();
			break;
		}
	}
}
