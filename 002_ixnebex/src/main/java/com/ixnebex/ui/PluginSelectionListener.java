/*
 * On every selection event, including those fired while the selection is still adjusting, asks the
 * page to decide again whether Start Plugin is enabled for the selected row.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The plug-in page's table selection: Start Plugin is enabled for a plug-in that may start. */
class PluginSelectionListener implements ListSelectionListener
{
	private final PluginPropertyPage _page;

	PluginSelectionListener(PluginPropertyPage page)
	{
		_page = page;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		_page.setStartButtonEnabledState();
	}
}
