/*
 * ItemListener that calls the panel's refreshLocations() on every item event, selections and
 * deselections alike.
 */
package hec.watershed.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImpactAreaRefreshItemListener implements ItemListener {
	final ImpactAreaLocationPanel panel;
	ImpactAreaRefreshItemListener(ImpactAreaLocationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent ie) {
		panel.refreshLocations();
	}

}
