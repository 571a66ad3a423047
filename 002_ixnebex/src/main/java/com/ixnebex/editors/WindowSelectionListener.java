/*
 * Forwards every list selection event to the selector's rowSelectionChangedAction, including the
 * intermediate ones fired while a selection is still being adjusted.
 */
package com.ixnebex.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The window selector's buttons follow the rows selected. */
class WindowSelectionListener implements ListSelectionListener
{
	final WindowSelector selector;

	WindowSelectionListener(WindowSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		selector.rowSelectionChangedAction();
	}
}
