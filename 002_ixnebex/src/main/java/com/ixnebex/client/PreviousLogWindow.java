/*
 * Shows a parent console window's previous log in a window titled after the parent, and reads the
 * file again each time the window is shown.
 */
package com.ixnebex.client;

/** A console window on the previous log (the .bak file of a console's log), read when shown. */
class PreviousLogWindow extends ConsoleWindow
{
	final ConsoleWindow parent;

	PreviousLogWindow(ConsoleWindow parent)
	{
		this.parent = parent;
		setTitle(parent.getTitle() + " (previous log)");
	}

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (b)
		{
			readFile();
		}
	}
}
