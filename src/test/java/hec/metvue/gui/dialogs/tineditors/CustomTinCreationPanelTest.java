/*
 * Checks that TIN points added by hand to an empty map window take their Z values from DSS time
 * series at a chosen date. writeGages stores four daily gage records with coordinates, and the
 * test adds four tagged points through the map's TIN editor. It binds each table row to a file and
 * pathname, sets the date, and calls applyFields and then importValues. Rows follow the order the
 * points were added, so row r pairs with GAGE r+1. A final import at a date before the first value
 * checks the error text.
 */
package hec.metvue.gui.dialogs.tineditors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ListSelection;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Gage points put in an empty map window take their Z values from their DSS records at the date. */
class CustomTinCreationPanelTest {

    /** Writes daily precipitation gages (B part NAME, values 1..3 times the gage's number) with their lat/lon. */
    static String writeGages(Path dir) throws Exception {
        String file = dir.resolve("gages.dss").toString();
        HecDss dss = HecDss.open(file, false);
        double[][] lonLat = {{-120.5, 38.5}, {-120.0, 39.2}, {-119.4, 38.7}, {-119.9, 38.1}};
        for (int g = 0; g < lonLat.length; g++) {
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            int n = g + 1;
            // Three daily values starting at 01JAN2000 2400: gage n holds n, 2n and 3n, so gage 2
            // holds 2, 4 and 6.
            ListSelection.fillTimeSeries(tsc, "/BASIN/GAGE" + n + "/PRECIP-INC//1DAY/OBS/", "01JAN2000 2400",
                    n + " " + 2 * n + " " + 3 * n);
            tsc.units = "IN";
            tsc.type = "PER-CUM";
            // Coordinate system 1 with xOrdinate as longitude and yOrdinate as latitude stores the
            // gage's location in its record.
            tsc.coordinateSystem = 1;
            tsc.xOrdinate = lonLat[g][0];
            tsc.yOrdinate = lonLat[g][1];
            dss.put(tsc);
        }
        return file;
    }

    @Test
    void gagePointsTakeTheirRecordsValuesAtTheDate(@TempDir Path dir) throws Exception {
        String file = writeGages(dir);
        MapPanel map = new MapPanel(WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>()));
        CustomTinCreationPanel panel = new CustomTinCreationPanel(map, map.getMapPanelSettings().getCustomTinCreationSettings());
        // Called before any points exist, leaving the map window with an empty TIN that the points
        // below go into.
        panel.getTinGrid();
        // as TinPointsWindowClosedAdapter adds the records chosen in the DSS browser
        List<TINPoint> points = new ArrayList<>();
        for (int n = 1; n <= 4; n++) {
            // Places points at longitudes -120.6, -120.2, -119.8 and -119.4, with latitude
            // alternating between 38.8 for odd n and 38 for even n. Z starts at 0, so any nonzero
            // Z after the import comes from the records.
            TINPoint p = new TINPoint(-121 + n * 0.4, 38 + (n % 2) * 0.8, 0, "GAGE" + n);
            points.add(p);
        }
        map.getTinEditor().addPoints(points, panel.getAddPointsOption());
        for (int row = 0; row < 4; row++) {
            panel.setFilename(file, row);
            // The D part 01JAN2000 names the block holding the three values written above.
            panel.setPathname("/BASIN/GAGE" + (row + 1) + "/PRECIP-INC/01JAN2000/1DAY/OBS/", row);
        }
        // 02JAN2000 1200 falls after the first value (01JAN 2400) and before the second (02JAN
        // 2400), so each row takes its first value, n. Row r therefore gets Z = r + 1.
        panel._dateField.setText("02JAN2000 1200");
        assertTrue(panel.applyFields());
        // An empty string from importValues means every row found a value.
        assertEquals("", panel.importValues());
        List<ITINPoint> tin = panel.getPoints();
        assertEquals(4, tin.size());
        for (int row = 0; row < 4; row++) {
            assertEquals("GAGE" + (row + 1), tin.get(row).getTag());
            assertEquals(row + 1, tin.get(row).getZ(), 1e-9);
        }
        // before the first value: nothing to take
        panel._settings.setStartDate(new HecTime("01JAN2000", "1200").getJavaDate(0));
        assertTrue(panel.importValues().contains("no value at or before"));
    }
}
