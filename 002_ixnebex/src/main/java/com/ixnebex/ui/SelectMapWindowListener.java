/*
 * Sets the dialog's canceled flag before hiding it, so code that reads the flag after the window
 * closes sees a cancel, just as with the Cancel button.
 */
package com.ixnebex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a select-map dialog's window cancels it. */
class SelectMapWindowListener extends WindowAdapter
{
	private final SelectMapDialog _dialog;

	SelectMapWindowListener(SelectMapDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		_dialog._canceled = true;
		_dialog.setVisible(false);
	}
}
