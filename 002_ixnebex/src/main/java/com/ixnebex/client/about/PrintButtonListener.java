/*
 * Forwards the Print button's action to the terms panel's printTcuAction; the event itself is
 * ignored.
 */
package com.ixnebex.client.about;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Print button of the terms tab: prints the terms. */
class PrintButtonListener implements ActionListener
{
	private final AboutTcuPanel _panel;

	PrintButtonListener(AboutTcuPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.printTcuAction();
	}
}
