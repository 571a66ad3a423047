/*
 * A JMenu whose own enabled state follows its items. The owner must call updateEnabled after
 * changing an item's state, because nothing here listens for such changes.
 */
package com.ixnebex.swing;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu that is enabled while one of its items is.
 */
public class EnablableJMenu extends JMenu
{
	private static final long serialVersionUID = 1L;

	public EnablableJMenu(String text)
	{
		super(text);
	}

	/** Enables the menu when one of its items is enabled. */
	public void updateEnabled()
	{
		boolean enabled = false;
		for (Component c : getMenuComponents())
		{
			// Separators and other non-item components do not count. A submenu is a JMenuItem, so
			// an enabled submenu keeps its parent enabled. A menu with no items ends up disabled.
			enabled |= c instanceof JMenuItem && c.isEnabled();
		}
		setEnabled(enabled);
	}
}
