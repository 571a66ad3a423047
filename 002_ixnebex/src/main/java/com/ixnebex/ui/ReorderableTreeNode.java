/*
 * TreeNodeReorderer clears this flag on the parent after each move of one of its children.
 */
package com.ixnebex.ui;

/**
 * A tree node whose children the user may move up and down; once moved they are no longer in
 * the node's default order.
 */
public interface ReorderableTreeNode
{
	boolean isDefaultOrder();

	void setDefaultOrder(boolean defaultOrder);
}
