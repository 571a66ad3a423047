/*
 * Forwards settled selection changes of the map list to MapTab.mapListSelectedAction.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the layers of the map window selected in the map tab's list. */
class MapSelectionListener implements ListSelectionListener
{
	final MapTab tab;

	MapSelectionListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Swing sends a burst of events while a selection is being dragged; only the final one,
		// with getValueIsAdjusting false, reaches the tab.
		if (!e.getValueIsAdjusting())
		{
			tab.mapListSelectedAction();
		}
	}
}
