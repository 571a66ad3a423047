/*
 * Computes the average of the map window's TIN over each polygon and writes the results as a
 * table. actionPerformed checks that there is a TIN and at least one polygon, optionally shows the
 * settings dialog, and makes sure the TIN has triangles and contigs. It then runs a
 * HyetographBuilder either under a progress dialog or on the calling thread. Results go back
 * through the event: retval starts false and becomes true only after write finishes, and every
 * early exit sets an error message.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.spatialUtil.HyetographBuilder;
import hec.metvue.gui.dialogs.filesavers.SavePolygonAveragesDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.primitives.ValueDateRange;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ProgressDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handles a {@link SavePolygonAveragesActionEvent}: the average of the map window's TIN over each polygon of its
 * basin average maps, written as a tab-separated table (start, end, polygon, area in sq km, average, units) to the
 * event's writer. With the settings dialog shown, the polygons' name attribute is asked first and the computation
 * runs under a progress dialog. The event tells the result (retval) or the error.
 */
public class SavePolygonAveragesAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast throws ClassCastException for any other event type, so callers must pass a
        // SavePolygonAveragesActionEvent.
        SavePolygonAveragesActionEvent event = (SavePolygonAveragesActionEvent) e;
        // Cleared first so that every early return below reports failure.
        event.setRetval(false);
        MapPanel panel = event.getMapPanel();
        ITINGrid grid = panel.getTinGrid();
        List<IVectorDataReader> polygons = basinAverageMaps(panel.getMapPanelSettings());
        if (grid == null) {
            event.setErrorMsg("The map window shows no TIN.");
            return;
        }
        if (polygons.isEmpty()) {
            event.setErrorMsg("The map window has no basin average maps.");
            return;
        }
        if (event.isShowSettingsDialog()) {
            SavePolygonAveragesDialog dialog = new SavePolygonAveragesDialog(SwingUtilities.getWindowAncestor(panel), polygons);
            dialog.setLocationRelativeTo(panel);
            dialog.setVisible(true);
            if (dialog.getExitOption() != JOptionPane.OK_OPTION) {
                event.setErrorMsg("Cancelled");
                return;
            }
        }
        try {
            // the polygons are intersected with the TIN's triangles and their neighbours
            if (!grid.areTrianglesMade()) {
                // Triangulation and contigs are built in place on the map window's own grid
                // object, so later uses find them already made.
                grid.triangulate(false, null, null);
            }
            if (!grid.areContigsMade()) {
                grid.makeContigs(null, null);
            }
        } catch (Exception ex) {
            event.setErrorMsg("The TIN could not be triangulated: " + ex.getMessage());
            return;
        }
        // The builder takes a list of TINs; only this one is given.
        List<Object> tins = new ArrayList<>();
        tins.add(grid);
        // Averages are asked for as depth over total area, using the window's setting for
        // averaging by grid cell.
        HyetographBuilder builder = new HyetographBuilder(tins, polygons, null, null,
                ITimeSeriesSaveOptions.HyetographSaveType.DepthFromTotalArea, false, null, null,
                panel.getMapPanelSettings().getGriddedDataPolygonAvgCompMethodUsingGridCellAvg(), new LogSourceIdentifier());
        builder.setDataExtensionParameters(event.getDataExtensionParameters());
        if (event.isShowSettingsDialog()) {
            // The progress dialog runs the builder; wasCancelled is read once the dialog has
            // closed.
            ProgressDialog progress = new ProgressDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, panel), true, builder);
            progress.setTitle("Polygon averages");
            progress.setLocationRelativeTo(panel);
            progress.setVisible(true);
            if (progress.wasCancelled()) {
                event.setErrorMsg("Cancelled");
                return;
            }
        } else {
            // Without the settings dialog the builder runs on the calling thread and blocks until
            // it is done.
            builder.run();
        }
        // All builder errors are joined with newlines into one message, and nothing is written.
        if (!builder.getErrors().isEmpty()) {
            event.setErrorMsg(String.join("\n", builder.getErrors()));
            return;
        }
        write(builder, grid.getGridZUnits(), event.getPrintWriter());
        event.setRetval(true);
    }

    /** The maps of the level marked as basin averages, and its basin average maps. */
    static List<IVectorDataReader> basinAverageMaps(ICommonWorkspaceSettings settings) {
        // Active maps from the window's own list that are marked as basin averages come first,
        // followed by active maps from the basin average list that are not already included.
        // Inactive maps are never included.
        List<IVectorDataReader> maps = new ArrayList<>();
        for (IVectorDataReader reader : settings.getBordersAndLayers()) {
            if (reader.isBasinAverage() && reader.isActive()) {
                maps.add(reader);
            }
        }
        for (IVectorDataReader reader : settings.getBasinAverageBordersAndLayers()) {
            // contains compares with equals, so a reader found in both lists appears only once.
            if (reader.isActive() && !maps.contains(reader)) {
                maps.add(reader);
            }
        }
        return maps;
    }

    private static void write(HyetographBuilder builder, String units, PrintWriter out) {
        // Day, English month abbreviation, four-digit year, then hours and minutes, always in GMT
        // and English, so the output does not depend on the machine's zone or locale.
        SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        out.println("Start\tEnd\tPolygon\tArea (sq km)\tAverage\tUnits");
        for (IHyetographContainer polygon : builder.getOrderedHyetographContainerList()) {
            String name = polygonName(polygon);
            for (Object o : polygon.getValues()) {
                ValueDateRange value = (ValueDateRange) o;
                // The area is divided by 1e6 to match the sq km header, so an area of 2500000
                // prints as 2.500. Every row of one polygon repeats the same area.
                out.printf(Locale.ENGLISH, "%s\t%s\t%s\t%.3f\t%.4f\t%s%n", f.format(value.getStartDate()), f.format(value.getEndDate()),
                        name, polygon.getRawPolygonGeometryData().getArea() / 1.0e6, value.getValue(), units);
            }
        }
        out.flush();
    }

    /** The value of the polygon's location column (chosen, else a default one), else "Polygon n". */
    private static String polygonName(IHyetographContainer polygon) {
        // Candidate columns are tried in order: the container's own location column if it is set
        // and non-empty, then the default location column names. Names match case-insensitively,
        // and a null value is skipped.
        List<String> columns = new ArrayList<>();
        if (polygon.getLocationNameID() != null && !polygon.getLocationNameID().isEmpty()) {
            columns.add(polygon.getLocationNameID());
        }
        columns.addAll(IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES);
        for (String column : columns) {
            for (Map.Entry<String, Object> entry : polygon.getPolygonMetaData().entrySet()) {
                if (entry.getKey().equalsIgnoreCase(column) && entry.getValue() != null) {
                    return entry.getValue().toString().trim();
                }
            }
        }
        // Falls back to a 1-based number, so map object id 0 gives "Polygon 1".
        return "Polygon " + (polygon.getMapObjectId() + 1);
    }
}
