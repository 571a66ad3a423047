/*
 * Asks the stack to build the chosen process's stack trace only after the list selection settles,
 * skipping the events Swing fires while the selection is adjusting.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the stack trace of the process chosen in the {@link RmaStack} list. */
class ProcessSelectionListener implements ListSelectionListener
{
	final RmaStack _stack;

	ProcessSelectionListener(RmaStack stack)
	{
		_stack = stack;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			_stack.createStackTraceAction();
		}
	}
}
