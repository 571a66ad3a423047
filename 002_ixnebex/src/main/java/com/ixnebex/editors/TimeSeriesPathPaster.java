/*
 * When the DSS list selector closes, takes the first selected data reference, splits its pathname
 * into parts and writes the file name and the A, B, C, E and F parts into every selected row of
 * the time series table, marking the panel modified once per row. If no table row is selected, it
 * posts an error instead and changes nothing.
 */
package com.ixnebex.editors;

import hec.dssgui.DataReference;
import hec.heclib.dss.DSSPathname;

import java.awt.Component;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Pastes the path chosen in a DSS list selector into the selected rows of
 * the time series table.
 *
 */
class TimeSeriesPathPaster implements DSSListSelectorParent {
    final AbstractTimeSeriesPanel panel;

    TimeSeriesPathPaster(AbstractTimeSeriesPanel panel) {
        this.panel = panel;
    }

    public void dssListSelectorClosed(boolean changedState, DSSListSelector list) {
	Vector selectedList = list.getSelectionList();

	// An empty or missing selection returns silently, with no error shown.
	if (selectedList == null || selectedList.size() < 1) {
	    return;
	}

	// Get which row is selected to set the path into.
	int[] rows = panel.timeSeriesTable.getSelectedRows();
	if (rows == null || rows.length == 0) {
	    // The error is parented to the select frame when one exists, otherwise to the panel
	    // itself.
	    Component parent = panel;
	    if ( panel._selectFrame != null ) {
		parent = panel._selectFrame;
	    }
	    RMAIO.postError(parent, "Please Select a Time Series Location to paste path to");
	    return;
	}

	panel.timeSeriesTable.commitEdit(true);
	for (int i = 0; i < rows.length; i++) {
	    // Only element 0 is used, so with three rows selected all three receive the same path.
	    DataReference dssRef = (DataReference) selectedList.elementAt(0);
	    DSSPathname dsspath = new DSSPathname(dssRef.pathname());
	    panel.timeSeriesTable.setValueAt(dssRef.getFilename(), rows[i], panel.getDssFileCol());
	    panel.timeSeriesTable.setValueAt(dsspath.aPart(), rows[i], panel.getAPartCol());
	    panel.timeSeriesTable.setValueAt(dsspath.bPart(), rows[i], panel.getBPartCol());
	    panel.timeSeriesTable.setValueAt(dsspath.cPart(), rows[i], panel.getCPartCol());
	    panel.timeSeriesTable.setValueAt(dsspath.ePart(), rows[i], panel.getEPartCol());
	    panel.timeSeriesTable.setValueAt(dsspath.fPart(), rows[i], panel.getFPartCol());
	    // An F part of "OBS", in any case, puts "OBS" in the input column; any other F part puts
	    // the second entry of _inputVec there.
	    if ( panel._inputColVisible ) {
		String part = dsspath.fPart();
		if ( "OBS".equalsIgnoreCase(part) ) {
		    panel.timeSeriesTable.setCell("OBS", rows[i], panel.getInputCol());
		}
		else {
		    panel.timeSeriesTable.setCell(panel._inputVec.get(1), rows[i], panel.getInputCol());
		}
	    }
	    panel.setModified(true);
	}
    }
}
