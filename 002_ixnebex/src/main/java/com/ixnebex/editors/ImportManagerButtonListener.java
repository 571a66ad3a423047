/*
 * Maps the import dialog's OK and Cancel buttons onto the dialog's _canceled flag and then hides
 * the dialog.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK closes the import dialog to import the managers ticked; Cancel closes it as canceled. */
class ImportManagerButtonListener implements ButtonCmdPanelListener
{
	final ImportManagerDlg dlg;

	ImportManagerButtonListener(ImportManagerDlg dlg)
	{
		this.dlg = dlg;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// The flag is set before hiding, so code that reads it once the dialog goes away sees
			// this choice.
			dlg._canceled = false;
			dlg.setVisible(false);
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			dlg._canceled = true;
			dlg.setVisible(false);
			break;
		default:
			break;
		}
	}
}
