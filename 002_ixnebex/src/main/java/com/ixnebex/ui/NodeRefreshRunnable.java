/*
 * When run, asks the manager node afresh for its content nodes and expand flag and hands both to
 * the frame's content tree, so what is shown reflects the node's state at run time, not at
 * construction.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserFrame;

/** Shows the content of a manager's node again in the content tree after the manager changed. */
class NodeRefreshRunnable implements Runnable
{
	private final ManagerNode _node;
	private final BrowserFrame _frame;

	NodeRefreshRunnable(ManagerNode node, BrowserFrame frame)
	{
		_node = node;
		_frame = frame;
	}

	@Override
	public void run()
	{
		_frame.getContentTree().setContentNodes(_node.getContentNodes(), _node.shouldExpandContentTree());
	}
}
