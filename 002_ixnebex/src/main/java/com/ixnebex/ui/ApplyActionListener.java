/*
 * Forwards every action event to the map tab it was built with; the work is done in
 * MapTab.applyAction.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The map tab's Apply button: gives the map the layer list's order and visibility. */
class ApplyActionListener implements ActionListener
{
	final MapTab tab;

	ApplyActionListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		tab.applyAction();
	}
}
