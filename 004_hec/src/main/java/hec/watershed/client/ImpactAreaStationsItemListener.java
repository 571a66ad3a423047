/*
 * Calls the panel's updateStations() only for selection events; deselections return early, so a
 * change that fires both events updates once.
 */
package hec.watershed.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImpactAreaStationsItemListener implements ItemListener {
	final ImpactAreaLocationPanel panel;
	ImpactAreaStationsItemListener(ImpactAreaLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.DESELECTED)		{
			return;
		}
		
		panel.updateStations();
	}

}
