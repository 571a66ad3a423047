/*
 * Menu action that renames one station. The constructor keeps the station, names the action and
 * enables it only if the owner's edit-configuration item is selected. actionPerformed queues a
 * RenameStationRunnable on the event thread, and the runnable gets the station through the static
 * getStation.
 */
package hec.watershed.client;

import hec.watershed.model.Station;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

class WatershedConfigMode$RenameStationAction extends AbstractAction {

	private final Station station;
	final WatershedConfigMode owner;

	public WatershedConfigMode$RenameStationAction(WatershedConfigMode watershedConfigMode,
			Station station) {
		owner = watershedConfigMode;
		this.station = station;
		putValue(Action.NAME, "Rename Station...");
		// The enabled state is read once here; the action does not follow later changes to the
		// menu item.
		setEnabled(watershedConfigMode._editConfigMenuItem.isSelected());
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new RenameStationRunnable(this));
	}

	static Station getStation(WatershedConfigMode$RenameStationAction watershedConfigMode$RenameStationAction) {
		return watershedConfigMode$RenameStationAction.station;
	}
}
