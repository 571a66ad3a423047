/*
 * Handles the button panel of SaveScriptAsDialog. It sets the dialog's _canceled flag and hides
 * the dialog, and the code that showed the dialog later reads that flag.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK closes the dialog when the name is new; Cancel closes it as canceled. */
class SaveScriptAsButtonListener implements ButtonCmdPanelListener
{
	final SaveScriptAsDialog dlg;

	SaveScriptAsButtonListener(SaveScriptAsDialog dlg)
	{
		this.dlg = dlg;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// An invalid name leaves the dialog open and _canceled unchanged, so the user can
			// correct the name.
			if (dlg.isValidName())
			{
				dlg._canceled = false;
				dlg.setVisible(false);
			}
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			dlg._canceled = true;
			dlg.setVisible(false);
			break;
		// Any other button id from the panel is ignored.
		default:
			break;
		}
	}
}
