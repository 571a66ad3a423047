/*
 * Dispatches button IDs for the project notes dialog: ID 2 saves and stays open, ID 4 cancels and
 * then hides, and ID 8 saves only if modified and then hides.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** respond to apply, cancel, and ok buttons */
class ProjectNotesButtonCmdListener implements ButtonCmdPanelListener
{
	final ProjectNotesJDialog dialog;

	ProjectNotesButtonCmdListener(ProjectNotesJDialog dlg)
	{
		dialog = dlg;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		e.getID();
		switch(e.getID())
		{
		case 2:
			dialog.save();
			break;
		case 4:
			dialog.cancel();
			dialog.setVisible(false);
			break;
		case 8:
			if(dialog.isModified()) dialog.save();
			dialog.setVisible(false);
			break;
		default:
		  // do nothing
		}
	}
}
