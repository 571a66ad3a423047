/*
 * Marks the page modified on any click, whether the box ends checked or cleared; the box's value
 * is not read here.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The plug-in page's Enabled check box: the page is changed, to be saved with OK. */
class PluginEnabledListener implements ActionListener
{
	private final PluginPropertyPage _page;

	PluginEnabledListener(PluginPropertyPage page)
	{
		_page = page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_page.setModified(true);
	}
}
