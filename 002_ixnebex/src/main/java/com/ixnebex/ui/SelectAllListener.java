/*
 * Passes the action to the dialog's selectAllAction, which does the checking; the event itself is
 * never read.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Checks every manager of the save-managers dialog. */
class SelectAllListener implements ActionListener
{
	private final SaveManagersDialog _dialog;

	SelectAllListener(SaveManagersDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.selectAllAction();
	}
}
