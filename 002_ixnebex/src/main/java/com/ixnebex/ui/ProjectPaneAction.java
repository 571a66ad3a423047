/*
 * An abstract Swing action with a name and an icon; its getActionCommand supplies the string that
 * project tree nodes are asked about.
 */
package com.ixnebex.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with a button on the project pane (BrowserFrame.getProjectPaneActions); the node
 * selected in the project tree enables it when it supports the action's command
 * (ProjectPaneActionNode).
 */
public abstract class ProjectPaneAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	protected ProjectPaneAction(String name, Icon icon)
	{
		super(name, icon);
	}

	/** @return the command the selected node is asked about */
	public String getActionCommand()
	{
		Object cmd = getValue(ACTION_COMMAND_KEY);
		// With no command set the name is used, so an action named Open is asked about as Open;
		// String.valueOf turns a missing name into the text "null".
		return cmd == null ? String.valueOf(getValue(NAME)) : cmd.toString();
	}
}
