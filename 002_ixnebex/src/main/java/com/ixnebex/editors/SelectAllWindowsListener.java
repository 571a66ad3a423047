/*
 * Button handler that selects every row in the window selector's table of desktop frames.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllWindowsListener
	implements ActionListener
{
	final WindowSelector selector;

	SelectAllWindowsListener (final WindowSelector selector)
	{
		this.selector = selector;
	}

	public void actionPerformed (final ActionEvent e)
	{
		selector._windowTable.selectAll();
	}
}
