/*
 * Holds its panel and forwards every action event to FileSelectorPanel.browseAction, without
 * reading the event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The browse button of a file selector panel: opens its file chooser. */
class BrowseActionListener implements ActionListener
{
	private final FileSelectorPanel _panel;

	BrowseActionListener(FileSelectorPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.browseAction();
	}
}
