/*
 * Mouse handler for a ValueDisplayPropLegendPanel that asks the panel to show its popup menu at
 * the clicked point.
 */
package com.ixnebex.animation.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the popup menu of a value legend where its values are right clicked.
 */
class PanelMouseListener extends MouseAdapter
{
	final ValueDisplayPropLegendPanel panel;

	PanelMouseListener(ValueDisplayPropLegendPanel panel)
	{
		this.panel = panel;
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

	/**
	 * Both press and release come here because platforms differ in which of the two is the popup
	 * trigger.
	 */
	private void popup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			panel.displayPopupMenu(e.getPoint());
		}
	}
}
