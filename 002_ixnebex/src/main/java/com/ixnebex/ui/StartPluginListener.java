/*
 * Passes the button's action to the property page's startPluginAction, which does all the work;
 * the event is never read.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The plug-in page's Start Plugin button: starts the selected plug-in. */
class StartPluginListener implements ActionListener
{
	private final PluginPropertyPage _page;

	StartPluginListener(PluginPropertyPage page)
	{
		_page = page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_page.startPluginAction();
	}
}
