/*
 * When the stream station field permanently loses focus, moves the easting and northing fields to
 * the reach location at the typed station. Temporary focus loss, a read-only field, a value read
 * as negative infinity (treated as no value) or no current reach leaves the fields unchanged.
 */
package hec.watershed.client;

import hec.map.WorldPt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class StationFieldFocusListener extends FocusAdapter {
	final ComputationPointPanel panel;
	StationFieldFocusListener(ComputationPointPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		if (e.isTemporary())
			return;
		if (!panel.streamStationFld.isEditable())
			return;
		double v = panel.streamStationFld.getValueUndefined();
		if (v == Double.NEGATIVE_INFINITY)
			return;
		if (panel._reach == null)
			return;
		WorldPt pt = panel._reach.getLocationByStation(v);
		panel.eastingFld.setValue(pt.e); 
		panel.northingFld.setValue(pt.n);
	}

}
