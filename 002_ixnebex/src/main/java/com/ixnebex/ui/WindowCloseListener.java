package com.ixnebex.ui;

import java.awt.event.WindowEvent;

/** Closing the memory monitor stops its sampling and hides it. */
class WindowCloseListener extends MemoryMonitorWindowAdapter
{
	WindowCloseListener(MemoryMonitorWindow window)
	{
		super(window);
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		super.windowClosing(e);
		window.setVisible(false);
	}
}
