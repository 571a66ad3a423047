package com.ixnebex.client;

import com.ixnebex.ui.ToolbarPanel;
import com.ixnebex.util.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import rma.swing.action.ActionButton;

/**
 * A named group of toolbar actions.
 */
public class ToolBarGroup
{
	private String name;
	private List<Action> actions = new ArrayList<Action>();
	private String toolTip;
	private ToolbarPanel toolbarPanel;
	private String helpString;
	
	/**
	 * New groups count as system groups unless setIsSystemGroup(false) is called.
	 */
	private boolean systemGroup = true;
	
	public ToolBarGroup( String name )
	{
		this.name = name;
	}
	
	/**
	 * Leaves the help string and toolbar panel null until they are set.
	 */
	public ToolBarGroup(ActionInfo info)
	{
		name = info.getText();
		toolTip = info.getToolTipText();
	}
	
	/**
	 * Add the Action, and to the toolbar panel if one is set
	 * @param action
	 * @return the button added to the toolbar panel, or null
	 */
	public ActionButton add(Action action)
	{
		// A null action is ignored and not stored.
		if (action == null)
		{
			return null;
		}
		
		actions.add(action);
		// Without a panel, the action is only stored. Setting a panel later does not add earlier
		// actions to it.
		if (toolbarPanel != null)
		{
			return toolbarPanel.addAction(action);
		}
		
		return null;
	}
	
	/**
	 * Return the Actions
	 */
	public List<Action> getActions()
	{
		// This is the live list, so callers that modify it change the group.
		return actions;
	}
	
	/**
	 * Set the name
	 * @param name
	 */
	public void setName( String name )
	{
		this.name = name;
	}
	
	/**
	 * Return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Set the tool tip
	 * @param toolTip
	 */
	public void setToolTip( String toolTip )
	{
		this.toolTip = toolTip;
	}
	
	/**
	 * Return the tool tip, never null
	 */
	public String getToolTip()
	{
		// Replaces a null tool tip with "" in the field itself, so it stays non-null from then on.
		if ( toolTip == null )
		{
			this.toolTip = "";
		}
		
		return this.toolTip;
	}
	
	/**
	 * Return whether this group is a system group.
	 */
	public boolean isSystemGroup()
	{
		return this.systemGroup;
	}
	
	/**
	 * Set whether this group is a system group.
	 * @param systemGroup
	 */
	public void setIsSystemGroup( boolean systemGroup )
	{
		this.systemGroup = systemGroup;
	}
	
	/**
	 * Set the enable state on the actions
	 * @param enabled
	 */
	public void setEnabled( boolean enabled )
	{
		// Applies to every stored action, including actions shared with menus or other groups.
		for (int i = 0; i < actions.size(); i++)
		{
			actions.get(i).setEnabled(enabled);
		}
	}
	
	/**
	 * Set the ToolbarPanel that this ToolBarGroup
	 * knows about so it can update it when adding
	 * buttons
	 * @param panel
	 */
	public void setToolbarPanel( ToolbarPanel panel )
	{
		this.toolbarPanel = panel;
	}
	
	/**
	 * Return the toolbar panel
	 */
	public ToolbarPanel getToolbarPanel()
	{
		return this.toolbarPanel;
	}
	
	/**
	 * Set the help string
	 * @param helpString
	 */
	public void setHelpString( String helpString )
	{
		this.helpString = helpString;
	}
	
	/**
	 * Return the help string
	 */
	public String getHelpString()
	{
		return this.helpString;
	}
	
	/**
	 * Call revalidate on the toolbar panel
	 */
	public void revalidate()
	{
		if (toolbarPanel != null)
		{
			toolbarPanel.revalidate();
		}
	}
}
