/*
 * ItemListener that calls the panel's reloadLocations() on every item event, including
 * deselections.
 */
package hec.watershed.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImpactAreaReloadItemListener implements ItemListener {
	final ImpactAreaLocationPanel panel;
	ImpactAreaReloadItemListener(ImpactAreaLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		panel.reloadLocations();
	}

}
