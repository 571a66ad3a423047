/*
 * Adds one button for each action of the group, left-aligned with one-pixel gaps, and then
 * registers itself on the group, so the group and its panel refer to each other.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JPanel;

import rma.swing.action.ActionButton;

/**
 * The buttons of one toolbar group, side by side.
 */
public class ToolbarPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final ToolBarGroup _group;

	public ToolbarPanel(ToolBarGroup group)
	{
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		_group = group;
		setName(group.getName());
		setToolTipText(group.getToolTip());
		for (Action a : group.getActions())
		{
			add(new ActionButton(a));
		}
		group.setToolbarPanel(this);
	}

	public ToolBarGroup getToolBarGroup()
	{
		return _group;
	}

	/** Adds a button for the action. @return the button */
	public ActionButton addAction(Action action)
	{
		ActionButton b = new ActionButton(action);
		add(b);
		// revalidate lays the panel out again, so a button added after the panel is on screen
		// actually appears.
		revalidate();
		return b;
	}
}
