/*
 * A relay registered on map windows: every property change event, whatever the property, is passed
 * whole to MapTab.mapPropertyChanged, with no filtering here.
 */
package com.ixnebex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Passes a map window's title changes to the map tab. */
class MapPropertyChangeListener implements PropertyChangeListener
{
	final MapTab tab;

	MapPropertyChangeListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		tab.mapPropertyChanged(evt);
	}
}
