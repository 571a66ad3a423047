/*
 * Hides the reopen-menu editor on any event from its command panel; the event id is not checked,
 * so every button there closes it.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** The Close button of the reopen-menu editor. */
class ProjectCmdPanelListener implements ButtonCmdPanelListener
{
	private final EditReloadProjectMenuDlg _dialog;

	ProjectCmdPanelListener(EditReloadProjectMenuDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		_dialog.setVisible(false);
	}
}
