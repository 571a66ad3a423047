package com.ixnebex.ui;

/**
 * A tree node whose children the user can sort (by name or by creation time) from its popup menu.
 */
public interface SortableTreeNode
{
}
