/*
 * Serves two kinds of window, chosen by the constructor, so exactly one of the two fields below is
 * non-null. For the memory monitor it passes window events to a MemoryMonitorWindowAdapter that it
 * creates itself; for the remove-map dialog it handles closing only.
 */
package com.ixnebex.ui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the memory monitor stops its sampling and hides it (its other window events start and
 * stop the sampling); closing the remove-map dialog cancels and hides it.
 */
class WindowCloseListener extends WindowAdapter
{
	private final Window _window;
	private final MemoryMonitorWindowAdapter _monitor;
	private final RemoveMapItemDialog _removeDialog;

	WindowCloseListener(MemoryMonitorWindow window)
	{
		_window = window;
		_monitor = new MemoryMonitorWindowAdapter(window);
		_removeDialog = null;
	}

	WindowCloseListener(RemoveMapItemDialog dialog)
	{
		_window = dialog;
		_monitor = null;
		_removeDialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		// For the monitor, the adapter handles the close before the window is hidden; the dialog
		// gets its canceled flag set before it is hidden, as Cancel does.
		if (_monitor != null)
		{
			_monitor.windowClosing(e);
		}
		if (_removeDialog != null)
		{
			_removeDialog._canceled = true;
		}
		_window.setVisible(false);
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
		// Opening and iconify events concern only the monitor; for the dialog they do nothing.
		if (_monitor != null)
		{
			_monitor.windowOpened(e);
		}
	}

	@Override
	public void windowIconified(WindowEvent e)
	{
		if (_monitor != null)
		{
			_monitor.windowIconified(e);
		}
	}

	@Override
	public void windowDeiconified(WindowEvent e)
	{
		if (_monitor != null)
		{
			_monitor.windowDeiconified(e);
		}
	}
}
