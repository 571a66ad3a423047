/*
 * Any button id other than OK takes the cancel path, not only Cancel. In both paths the dialog is
 * hidden last, after the saving or the flagging.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK saves the managers checked in the dialog; Cancel saves none. Both close it. */
class SaveManagersCmdListener implements ButtonCmdPanelListener
{
	private final SaveManagersDialog _dialog;

	SaveManagersCmdListener(SaveManagersDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			// OK leaves the canceled flag untouched, so it keeps whatever value it had before.
			_dialog.saveSelectedManagers();
		}
		else
		{
			_dialog._canceled = true;
		}
		_dialog.setVisible(false);
	}
}
