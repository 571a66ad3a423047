/*
 * Forwards any action event to the stack's optionsAction; nothing of the event is passed on, so
 * one instance can serve several items.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Options of {@link RmaStack}: asks for the JDK directory. */
class OptionsListener implements ActionListener
{
	final RmaStack _stack;

	OptionsListener(RmaStack stack)
	{
		_stack = stack;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_stack.optionsAction();
	}
}
