/*
 * Listens on recent-project buttons of the startup screen; on the platform's popup trigger it
 * builds a one-item menu that carries the pressed ProjectButton, and choosing the item runs the
 * item's listeners against that button and then repacks the screen.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.swing.ProjectButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaJObjectMenuItem;

/** The popup of a recent project's button on the startup screen: removes it from the list. */
class MenuItemMouseListener extends MouseAdapter
{
	final StartupScreen target;

	MenuItemMouseListener(StartupScreen screen)
	{
		target = screen;
	}

	/**
	 * Platforms raise the popup trigger on press or on release, so both events are checked.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		popup(e);
	}

	private void popup(MouseEvent e)
	{
		// Ordinary clicks and sources other than a ProjectButton are ignored, so the cast below
		// cannot fail.
		if (!e.isPopupTrigger() || !(e.getSource() instanceof ProjectButton))
		{
			return;
		}
		ProjectButton button = (ProjectButton) e.getSource();
		JPopupMenu menu = new JPopupMenu();
		// The item is built with the button, the only way the button reaches the menu's listeners.
		JMenuItem remove = new RmaJObjectMenuItem(BrowserI18n.getI18n("StartupScreen.RemoveMenu").getText(), button);
		// listeners are told last added first: the button is removed, then the screen packed
		remove.addActionListener(a -> target.pack());
		remove.addActionListener(new ObjectMenuItemListener(this));
		menu.add(remove);
		menu.show(button, e.getX(), e.getY());
	}
}
