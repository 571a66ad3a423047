/*
 * When the point-selection window closes, applies the data references chosen in the panel's path
 * chooser, starting at the panel's editing row. References that land on existing table rows
 * overwrite that row's filename and pathname. References beyond the end of the table are read from
 * DSS and become TIN points at their location with z set to 0. Those points are added through the
 * TIN editor and mapped to their file and pathname in the settings. Problems are collected and
 * shown in one error dialog after the table is refreshed.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.heclib.dss.HecDss;
import hec.heclib.util.doubleContainer;
import hec.io.DataContainer;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.TINPoint;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;

class TinPointsWindowClosedAdapter extends WindowAdapter {

    final CustomTinCreationPanel panel;

    TinPointsWindowClosedAdapter( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void windowClosed( WindowEvent we ) {
        super.windowClosed( we );
        StringBuilder errors = new StringBuilder();
        // Commits any cell edit still in progress, so its value reaches the table model before
        // rows are overwritten below.
        panel._pathChooserEditor.stopCellEditing();
        DataReferenceSet sel;
        try {
            // A NullPointerException here ends the handler with no table refresh and no error
            // message.
            sel = panel._pc.getSelectionList();
        } catch ( NullPointerException npe ) {
            // no selection list available
            return;
        }
        // row advances once per processed reference, so the first references fill existing rows
        // and the rest become new points. For example, editing row 3 of a 5-row table with 4
        // references overwrites rows 3 and 4 and creates points for the last 2.
        int row = panel._editingRow;
        List<TINPoint> newlyAdded = new ArrayList<>();
        List<String[]> paths = new ArrayList<>();
        int problem = 0;
        HecDss openedDSS = null;
        if ( row >= 0 && sel != null && !sel.isEmpty() ) {
            for ( Iterator<?> it = sel.iterator(); it.hasNext(); ) {
                DataReference ref = (DataReference) it.next();
                if ( row < panel._tableModel.getRowCount() ) {
                    // modify value, not add row
                    panel.setFilename( ref.getFilename(), row );
                    panel.setPathname( ref.getPathname(), row );
                } else {
                    try {
                        if ( openedDSS == null || !openedDSS.getFilename().equals( ref.getFilename() ) ) {
                            // reopen only when the file changes
                            openedDSS = HecDss.open( ref.getFilename(), true );
                        }
                        DataContainer dc = openedDSS.get( ref.getPathname(), true );
                        // References whose coordinateSystem is not 1 get no point and add an error
                        // line instead.
                        if ( dc.coordinateSystem != 1 ) {
                            // Only the first ten such errors are written; the tenth also appends a
                            // truncation note, and later ones are only counted.
                            if ( problem++ < 10 ) {
                                errors.append( "Cannot create point for " ).append( ref.getPathname() ).
                                        append( " because it does not have lat/lon information.\n" );
                                if ( problem == 10 ) {
                                    errors.append( "additional gage errors truncated" );
                                }
                            }
                            // continue skips the ++row below, so a rejected reference uses up no
                            // row.
                            continue;
                        }
                        doubleContainer dcx = new doubleContainer();
                        doubleContainer dcy = new doubleContainer();
                        dc.getLatLong( dcy, dcx );
                        // set z to 0.0
                        TINPoint newPoint = new TINPoint( dcx.value, dcy.value, 0, ref.getDSSPathname().getBPart() );
                        newlyAdded.add( newPoint );
                        paths.add( new String[]{ref.getFilename(), ref.getPathname()} );
                    } catch ( Exception e ) {
                        MetVueLogger.log( CustomTinCreationPanel.class.getName(),
                                          panel._mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
                                          null, e );
                    }
                }
                ++row;
            }

            if ( !newlyAdded.isEmpty() ) {
                panel._mapPanel.getTinEditor().addPoints( newlyAdded, panel.getAddPointsOption() );
                // Treats the last paths.size() TIN points as the new ones, pairing them with paths
                // in order. For example, 12 points and 3 paths map indexes 9, 10 and 11 to paths
                // 0, 1 and 2.
                row = panel._mapPanel.getTinGrid().getTinPoints().size() - paths.size();
                for ( ; row < panel._mapPanel.getTinGrid().getTinPoints().size(); ++row ) {
                    panel._settings.getTimeSeriesMapping()
                            .put( panel._mapPanel.getTinGrid().getTinPoints().get( row ),
                                    paths.get( row - ( panel._mapPanel.getTinGrid().getTinPoints().size() - paths.size() ) ) );
                }
            }
        }
        // Runs whenever a selection list was obtained, even if it was empty or nothing was added,
        // so the committed edit and any overwritten rows are redrawn.
        panel._tableModel.fireTableDataChanged();
        if ( errors.length() != 0 ) {
            JOptionPane.showMessageDialog( null, errors.toString(), "Error adding points to TIN",
                    JOptionPane.ERROR_MESSAGE );
        }
    }

}
