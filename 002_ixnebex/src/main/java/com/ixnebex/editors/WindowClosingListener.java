/*
 * Reacts to the user closing a slider dialog's window: windowClosing stops the dialog's play first
 * and only then notifies its listeners that it closed.
 */
package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the play of a value slider dialog and tells its listeners when its window is closed.
 */
class WindowClosingListener extends WindowAdapter
{
	final ValueSliderDialog dialog;

	WindowClosingListener(ValueSliderDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.stopPlay();
		dialog.notifyListenersDialogClosed();
	}
}
