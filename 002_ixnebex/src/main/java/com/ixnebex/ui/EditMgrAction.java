/*
 * Menu action with the localized Edit label that edits whichever target is set: a ManagerNode
 * through editManager, or else a layer-selection node through its option dialog. The targets are
 * package fields. The menu listener built in the constructor takes effect only once setParent
 * attaches it to a menu, and a new parent replaces the old one.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;

import hec.map.JLayerSelectorTreePanel;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.event.MenuListener;

public class EditMgrAction extends BrowserAction
{
	String _text = BrowserI18n.getI18n("BrowserFrame.EditMenu").getText();
	ManagerNode	_mnode;
	JLayerSelectorTreePanel.JLayerSelectionNode _lsNode;
	private JMenu _oldParent;
	private MenuListener _menuListener;

	public EditMgrAction()
	{
		super(BrowserI18n.getI18n("BrowserFrame.EditMenu").getText(),
				null, "editNodeAction");
		this.putValue(NAME, _text);
		createMenuListener();
	}

	private void createMenuListener()
	{
		// Opening the parent menu refreshes the action's target, name and enabled state from the
		// selection in the active tab.
		_menuListener = new EditMgrMenuListener(this);
		
	}

	public void actionPerformed(ActionEvent ae)
	{
		editNodeAction();
	}
		
	protected void editNodeAction()
	{
		// With no target, the action resets its name and disables itself instead of editing. A
		// ManagerNode wins when both targets are set.
		if(_mnode == null && _lsNode == null)
		{
			putValue(NAME, _text);
			setEnabled(false);
		}
		else if (_mnode != null) 
		{
				_mnode.editManager();
		}
		else if (_lsNode != null)
		{
			_lsNode.getLayerSelection().showOptionDialog();
		}	
	}
	
	public void setParent(JMenu parent)
	{
		if (_oldParent != null)
		{
			_oldParent.removeMenuListener(_menuListener);
		}
		
		parent.addMenuListener(_menuListener);
		
		_oldParent = parent;
	}
}
