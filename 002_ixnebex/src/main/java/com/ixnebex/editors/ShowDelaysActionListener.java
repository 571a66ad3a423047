/*
 * Forwards the menu item's action to displayDelaysDialogAction of the value slider dialog it was
 * made with; the event itself is not read.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the delays dialog of a value slider dialog (its Configure > Delays menu item).
 */
class ShowDelaysActionListener implements ActionListener
{
	final ValueSliderDialog dialog;

	ShowDelaysActionListener(ValueSliderDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.displayDelaysDialogAction();
	}
}
