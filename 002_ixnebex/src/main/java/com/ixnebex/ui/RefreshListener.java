/*
 * The menu action asks the stack window to list its processes again; the listener keeps no state
 * beyond that window.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View > Refresh Process List of {@link RmaStack}. */
class RefreshListener implements ActionListener
{
	final RmaStack _stack;

	RefreshListener(RmaStack stack)
	{
		_stack = stack;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_stack.getProcesses();
	}
}
