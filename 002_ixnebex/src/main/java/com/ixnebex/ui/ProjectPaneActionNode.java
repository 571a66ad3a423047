package com.ixnebex.ui;

/** A project tree node that the project pane's action buttons work on. */
public interface ProjectPaneActionNode
{
	/** @return true if the node supports the action of the button's action command */
	boolean supportsAction(String action);
}
