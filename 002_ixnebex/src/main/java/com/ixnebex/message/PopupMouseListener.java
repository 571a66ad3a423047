/*
 * Hands a mouse event to the tab's displayPopupMenu when the event is the popup trigger.
 */
package com.ixnebex.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows a messages tab's popup menu on the platform's popup trigger. */
class PopupMouseListener extends MouseAdapter
{
	final SimpleMessagesTab tab;

	PopupMouseListener(SimpleMessagesTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Both press and release are checked because platforms differ in which one AWT marks as
		// the trigger.
		if (e.isPopupTrigger())
		{
			tab.displayPopupMenu(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			tab.displayPopupMenu(e);
		}
	}
}
