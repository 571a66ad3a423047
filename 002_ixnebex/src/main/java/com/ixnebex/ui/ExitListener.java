/*
 * Disposes the stack's frame and then ends the JVM with status 0, with no further checks.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Exit of {@link RmaStack}: ends the program, as closing its frame does. */
class ExitListener implements ActionListener
{
	final RmaStack _stack;

	ExitListener(RmaStack stack)
	{
		_stack = stack;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_stack.dispose();
		System.exit(0);
	}
}
