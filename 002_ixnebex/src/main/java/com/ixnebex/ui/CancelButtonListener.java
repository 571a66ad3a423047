/*
 * Marks the open-object dialog as cancelled, then hides it.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel button of the open-object dialog: closes it as cancelled. */
class CancelButtonListener implements ActionListener
{
	private final OpenObjectDialog _dialog;

	CancelButtonListener(OpenObjectDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The flag is set before hiding, so it is already true whenever the hidden dialog's result
		// is read.
		_dialog._canceled = true;
		_dialog.setVisible(false);
	}
}
