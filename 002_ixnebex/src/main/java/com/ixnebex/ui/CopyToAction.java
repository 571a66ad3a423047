/*
 * An action with no name or icon set here; performing it calls the node's copyMapToAction.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Copies the files of a MapNode's map to a folder the user picks. */
class CopyToAction extends AbstractAction
{
	private final MapNode _node;

	CopyToAction(MapNode node)
	{
		_node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_node.copyMapToAction();
	}
}
