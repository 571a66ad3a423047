/*
 * Handles the export dialog's buttons: ID 4 hides it at once, while ID 8 hides it only when
 * exportData returns true, so a false result leaves the dialog open.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** Pass on cancel, ok button events */
class ExportStudyProjectsButtonCmdListener implements ButtonCmdPanelListener
{
	final ExportStudyProjectsDialog dialog;
	ExportStudyProjectsButtonCmdListener(ExportStudyProjectsDialog dlg)
	{
		dialog = dlg;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
		case 4:
			dialog.setVisible(false);
			break;
		case 8:
			if(dialog.exportData()) dialog.setVisible(false);
			break;
		}
	}
}
