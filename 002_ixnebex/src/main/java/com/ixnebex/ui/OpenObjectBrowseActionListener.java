/*
 * Forwards any action event, such as the browse button's click, to the panel's browseAction;
 * nothing from the event is used.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The browse button of an open-object panel: opens its file chooser. */
class OpenObjectBrowseActionListener implements ActionListener
{
	private final GenericOpenObjectPanel _panel;

	OpenObjectBrowseActionListener(GenericOpenObjectPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.browseAction();
	}
}
