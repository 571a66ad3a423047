/*
 * A named worker thread that runs PluginRef.start off the event thread and then posts a refresh of
 * the plug-in page back to it.
 */
package com.ixnebex.ui;

import com.ixnebex.util.PluginRef;

import javax.swing.SwingUtilities;

/** Starts a plug-in off the event thread, then fills the plug-in page again, keeping its ticks (PanelRefreshTask). */
class PluginStartThread extends Thread
{
	final PluginPropertyPage panel;
	private final PluginRef _ref;

	PluginStartThread(PluginPropertyPage panel, String name, PluginRef ref)
	{
		super(name);
		this.panel = panel;
		_ref = ref;
	}

	@Override
	public void run()
	{
		try
		{
			_ref.start();
		}
		finally
		{
			// Inside finally, so the page is refreshed even when start throws; the exception still
			// propagates and ends this thread.
			SwingUtilities.invokeLater(new PanelRefreshTask(this));
		}
	}
}
