/*
 * Hands the popup item's press to the window selector's moveWindowToCorner, which picks and moves
 * the window; this listener keeps only the selector.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The window selector's popup item moves the selected window to the desktop's corner. */
class MoveToCornerListener implements ActionListener
{
	final WindowSelector selector;

	MoveToCornerListener(WindowSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		selector.moveWindowToCorner();
	}
}
