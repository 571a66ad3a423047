/*
 * Pairs an internal frame with the selector that lists it; toString reads the frame's title afresh
 * on each call rather than storing it.
 */
package com.ixnebex.editors;

import javax.swing.JInternalFrame;

/** A row of the window selector: an internal frame of the desktop, shown by its title. */
class WindowEntry
{
	final WindowSelector selector;
	final JInternalFrame frame;

	WindowEntry(WindowSelector selector, JInternalFrame frame)
	{
		this.selector = selector;
		this.frame = frame;
	}

	@Override
	public String toString()
	{
		return frame.getTitle();
	}
}
