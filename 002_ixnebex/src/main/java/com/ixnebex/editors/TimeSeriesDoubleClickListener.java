package com.ixnebex.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rma.util.RMAIO;

/**
 * Listener to capture double click events.  A double-click in one of the
 * first two columns will pull up the time series data display.
 *
 */
class TimeSeriesDoubleClickListener extends MouseAdapter {
    final AbstractTimeSeriesPanel panel;

    TimeSeriesDoubleClickListener(AbstractTimeSeriesPanel panel) {
        this.panel = panel;
    }

    // Display the DSS data of the row that was double clicked.
    public void mouseClicked(MouseEvent e) {
	if (e.getClickCount() != 2) {
	    return;
	}
	// Only a double click in the first two columns opens the data display; other columns are
	// ignored here.
	int col = panel.timeSeriesTable.columnAtPoint(e.getPoint());
	if ( col != 0 && col != 1) {
	    return;
	}
	int row = panel.timeSeriesTable.rowAtPoint(e.getPoint());
	String path;
	int iCol = panel.getDssFileCol();
	path = (String) panel.timeSeriesTable.getValueAt(row,iCol);
	if (path == null || path.length() == 0) {
	    return;	// no path in the row, nothing to display
	}
	// Relative file names are resolved against the project workspace, joined with a forward slash.
	if (!RMAIO.isFullPath(path)) {
	    path = panel._project.getWorkspacePath() + "/" + path;
	}

	// Builds "/A/B/C//E/F/" from the trimmed table cells, always leaving the fourth part empty.
	String dssPath = "/";
	dssPath += panel.timeSeriesTable.getValueAt(row, panel.getAPartCol()).toString().trim();
	dssPath += "/";
	dssPath += panel.timeSeriesTable.getValueAt(row, panel.getBPartCol()).toString().trim();
	dssPath += "/";
	dssPath += panel.timeSeriesTable.getValueAt(row, panel.getCPartCol()).toString().trim();
	dssPath += "//";
	dssPath += panel.timeSeriesTable.getValueAt(row, panel.getEPartCol()).toString().trim();
	dssPath += "/";
	dssPath += panel.timeSeriesTable.getValueAt(row, panel.getFPartCol()).toString().trim();
	dssPath += "/";
	panel.displayDSSPath(path, dssPath);
    }
}
