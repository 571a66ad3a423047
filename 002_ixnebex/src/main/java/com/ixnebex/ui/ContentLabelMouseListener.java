/*
 * Checks both press and release, because platforms differ on which of them is the popup trigger.
 * Either one asks the tab for its popup at the click point.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The popup of the content tree's label (Copy). */
class ContentLabelMouseListener extends MouseAdapter
{
	final ProjectTab tab;

	ContentLabelMouseListener(ProjectTab tab)
	{
		this.tab = tab;
	}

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
		if (e.isPopupTrigger())
		{
			tab.contentTreeLabelPopup(e.getPoint());
		}
	}
}
