/*
 * Keeps an edit-manager action in step with the browser's current selection, recomputing it each
 * time the menu opens.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import hec.map.JLayerSelectorTreePanel;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.MutableTreeNode;

class EditMgrMenuListener implements MenuListener {
	final EditMgrAction action;

	EditMgrMenuListener(EditMgrAction inner) {
		action = inner;
	}

	public void menuCanceled(MenuEvent e) {
	}

	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * A project tab offers its selected manager node, a map tab its selected layer selection node;
	 * an editable node is stored on the action and named in its label.
	 */
	public void menuSelected(MenuEvent e) {
		Component c = Browser.getBrowserFrame().getTabbedPane()
				.getSelectedComponent();
		if (c instanceof ProjectTab) {
			// Clearing the map-side node here, and the manager node in the map branch, keeps a
			// target left over from the other kind of tab from being used.
			action._lsNode = null;
			MutableTreeNode node = ((ProjectTab) c).getProjectTree()
					.getSelectedNode();
			if (node instanceof ManagerNode) {
				action._mnode = (ManagerNode) node;
				if (action._mnode.hasEditor()) {
					// Label example: base text "Edit" with a node shown as "Rivers" gives "Edit
					// Rivers".
					action.putValue(Action.NAME, action._text + " "
							+ action._mnode.toString());
					action.setEnabled(true);
					return;
				}

			}
		} else if (c instanceof MapTab) {
			action._mnode = null;
			JLayerSelectorTreePanel lp = ((MapTab) c).getLayerPanel();
			action._lsNode = lp.getSelectedLayerSelectionNode();
			if (action._lsNode != null
					&& action._lsNode.getLayerSelection().hasOptionDialog()) {
				action.putValue(Action.NAME, action._text + " "
						+ action._lsNode.toString());
				action.setEnabled(true);
				return;
			}
		}
		// Reached when the tab is neither kind, nothing suitable is selected, or the node has no
		// editor or option dialog; the plain base text is restored.
		action.setEnabled(false);
		action.putValue(Action.NAME, action._text);
	}

}
