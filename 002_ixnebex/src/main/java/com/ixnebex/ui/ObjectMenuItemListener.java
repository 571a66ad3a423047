package com.ixnebex.ui;

import com.ixnebex.swing.ProjectButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaJObjectMenuItem;

class ObjectMenuItemListener implements ActionListener {
	final MenuItemMouseListener owner;

	ObjectMenuItemListener(MenuItemMouseListener item) {
		owner = item;
	}

	public void actionPerformed(ActionEvent e) {
		// The item's object must be a ProjectButton. Choosing the item removes that button from the
		// owner's target.
		RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem) e.getSource();
		ProjectButton button = (ProjectButton) menuItem.getObject();
		owner.target.removeButton(button);
	}

}
