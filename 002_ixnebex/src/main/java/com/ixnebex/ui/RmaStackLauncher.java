/*
 * Each run builds a new stack frame and shows it; no reference to the frame is kept.
 */
package com.ixnebex.ui;

/**
 * Opens the {@link RmaStack} frame (run on the event dispatch thread).
 */
class RmaStackLauncher implements Runnable
{
	@Override
	public void run()
	{
		new RmaStack().setVisible(true);
	}
}
