/*
 * Holds a MapContainerNode and its new child until run, when it calls the parent's updateTree with
 * that child; whoever schedules it chooses the thread.
 */
package com.ixnebex.ui;

import javax.swing.tree.MutableTreeNode;

/** Tells the project tree, on the event thread, of a node added to a MapContainerNode. */
class NodeAddedNotifier implements Runnable
{
	private final MapContainerNode _parent;
	private final MutableTreeNode _child;

	NodeAddedNotifier(MapContainerNode parent, MutableTreeNode child)
	{
		_parent = parent;
		_child = child;
	}

	@Override
	public void run()
	{
		_parent.updateTree(_child);
	}
}
