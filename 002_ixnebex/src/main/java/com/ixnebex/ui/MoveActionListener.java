/*
 * Shared by the move menu items: the item's action command string, not any field here, tells
 * MapNode.moveAction which move to make.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves a MapNode as the move item's action command says. */
class MoveActionListener implements ActionListener
{
	private final MapNode _node;

	MoveActionListener(MapNode node)
	{
		_node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_node.moveAction(e.getActionCommand());
	}
}
