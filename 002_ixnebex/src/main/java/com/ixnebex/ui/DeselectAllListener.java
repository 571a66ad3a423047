/*
 * Holds the save-managers dialog and forwards every action event to its deselectAllAction, which
 * does the unchecking.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unchecks every manager of the save-managers dialog. */
class DeselectAllListener implements ActionListener
{
	private final SaveManagersDialog _dialog;

	DeselectAllListener(SaveManagersDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.deselectAllAction();
	}
}
