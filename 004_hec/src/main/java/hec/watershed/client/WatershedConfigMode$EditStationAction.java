/*
 * Menu action that opens one station. The constructor keeps the station and names the action from
 * the owner's edit-configuration item. actionPerformed queues an EditStationRunnable on the event
 * thread, and the runnable gets the station through the static getStation.
 */
package hec.watershed.client;

import hec.watershed.model.Station;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

class WatershedConfigMode$EditStationAction extends AbstractAction {

	private final Station station;
	final WatershedConfigMode owner;

	public WatershedConfigMode$EditStationAction(WatershedConfigMode watershedConfigMode,
			Station station) {
		owner = watershedConfigMode;
		this.station = station;
		boolean isConfigMode = watershedConfigMode._editConfigMenuItem.isSelected();
		// Selected gives "Edit Station...", otherwise "View Station..."; unlike delete and rename,
		// the action stays enabled in both cases.
		putValue(Action.NAME, (isConfigMode ? "Edit" : "View") + " Station...");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new EditStationRunnable(this));
	}

	static Station getStation(WatershedConfigMode$EditStationAction watershedConfigMode$EditStationAction) {
		return watershedConfigMode$EditStationAction.station;
	}
}
