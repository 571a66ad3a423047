/*
 * Tests SavePolygonAveragesAction, which averages the map panel's TIN over each polygon of a basin
 * average map and writes one tab-separated row per polygon. A SavePolygonAveragesActionEvent
 * carries the PrintWriter for the table, and isRetval and getErrorMsg report the outcome. The
 * action needs a TIN on the panel, a map marked basin average with makeAvg, and, in the first
 * test, a location identifier for the names. The second test builds polygons on the HRAP cells of
 * a 3x3 XMRG grid, so the expected averages can be worked out by area.
 */
package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.ui.MapPanelTest;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.ShapefileVectorWriter;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.LatLonPoint;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map window's TIN averaged over its basin average map's polygon, written as a table. */
class SavePolygonAveragesActionTest {

    @TempDir
    Path dir;

    @Test
    void writesTheAverageOfEachBasinPolygon() throws Exception {
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>());
        MapPanel panel = new MapPanel(settings);
        StringWriter text = new StringWriter();
        // The same event is reused, so each run appends to text; only the final successful run
        // writes a table.
        SavePolygonAveragesActionEvent event = new SavePolygonAveragesActionEvent(panel, panel, ActionEvent.ACTION_PERFORMED, "save",
                new PrintWriter(text), false);
        new SavePolygonAveragesAction().actionPerformed(event);
        // A panel with no TIN makes the action fail and set retval to false.
        assertFalse(event.isRetval()); // no TIN yet

        // a uniform 3.5 mm HRAP grid of an hour; a 0.1 degree square basin inside it
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 10, 10, 4762.5f);
        info.setDataUnits("MM");
        // The grid spans one hour from epoch zero, and the output's first column reports that
        // time.
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        // Every point is set to 3.5, so any polygon inside the grid must average to 3.5.
        grid.getTinPoints().forEach(p -> p.setZ(3.5));
        File tin = dir.resolve("precip.tin").toFile();
        // Written in GMT, then read back into the panel from disk.
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(tin), grid, TimeZone.getTimeZone("GMT"), null, null));
        panel.readGrid(tin);
        String shp = dir.resolve("basin.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(shp);
        // The ring is closed by repeating its first corner, which makes five points for four
        // sides.
        GeoreferencedPolygon<ILatLonPoint> square = new GeoreferencedPolygon<>(List.of(new LatLonPoint(-101.15, 27.92),
                new LatLonPoint(-101.15, 28.02), new LatLonPoint(-101.05, 28.02), new LatLonPoint(-101.05, 27.92),
                new LatLonPoint(-101.15, 27.92)), "sq");
        square.setProjection(GeotoolsCoordinateConverter.getCoordinateConverter(new Geographic().getWKT()));
        // The attribute value Creek is what the table's name column is expected to show.
        writer.addPolygon(square, Map.of("Name", "Creek"));
        writer.saveFiles();
        List<IVectorDataReader> readers = new ArrayList<>();
        readers.add(VectorDataFactory.getGeoDataProcessor(shp));
        MapPanel.addMaps(settings, readers, new ArrayList<>());
        new SavePolygonAveragesAction().actionPerformed(event);
        // The map is added but not yet a basin average map, so the action fails again.
        assertFalse(event.isRetval()); // the map is no basin average map yet
        new MapModifyAction(ActionType.makeAvg, MapLayerType.Both, settings, readers.get(0)).actionPerformed(null);
        // the settings dialog's choice of the name attribute
        settings.getBordersAndLayers().get(0).setLocationIdentifierForLayer(0, "NAME");

        new SavePolygonAveragesAction().actionPerformed(event);
        assertTrue(event.isRetval(), event.getErrorMsg());
        // \R splits on any line break: one header line plus one row for the single polygon.
        String[] lines = text.toString().split("\\R");
        assertEquals(2, lines.length, text.toString());
        // Columns are tab-separated: 0 is the time, 2 the name, 4 the average and 5 the units.
        String[] row = lines[1].split("\t");
        assertEquals("Creek", row[2]);
        assertEquals(3.5, Double.parseDouble(row[4]), 1e-4);
        assertEquals("01Jan1970 0000", row[0]);
        assertEquals("MM", row[5]);
    }

    /** A regular grid is averaged over its cells: the 3x3 XMRG grid 10..90 with its centre missing, polygons on its HRAP cells. */
    @Test
    void averagesARegularGridOverItsCells() throws Exception {
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>());
        MapPanel panel = new MapPanel(settings);
        // Values are in hundredths, so the cells read 10 to 90, with -999 in the centre cell as
        // missing.
        ITINGrid grid = panel.readGrid(MapPanelTest.xmrg(dir, 3, 3, 1000, 2000, 3000, 4000, -999, 6000, 7000, 8000, 9000));
        Lfm hrap = new Lfm(40d);
        IXYPoint c = grid.getTinPoints().get(0).getXY(hrap); // the centre of cell 10, the south-west one
        String shp = dir.resolve("cells.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(shp);
        // in cells from cell 10's centre: inside cell 90, half of 10 and 20, cells 10 20 40 and the missing one, the grid and half a cell about it
        double[][] boxes = {{1.7, 1.7, 2.3, 2.3}, {0, -0.5, 1, 0.5}, {-0.5, -0.5, 1.5, 1.5}, {-1, -1, 3, 3}};
        for (int b = 0; b < boxes.length; b++) {
            // The corners run x0,y0 to x0,y1 to x1,y1 to x1,y0 and back to x0,y0, closing the
            // ring.
            double[] x = {boxes[b][0], boxes[b][0], boxes[b][2], boxes[b][2], boxes[b][0]};
            double[] y = {boxes[b][1], boxes[b][3], boxes[b][3], boxes[b][1], boxes[b][1]};
            List<ILatLonPoint> ring = new ArrayList<>();
            for (int k = 0; k < 5; k++) {
                // The cell offsets are added in the hrap XY plane and then converted to latitude
                // and longitude.
                ring.add(hrap.XYToLL(c.getX() + x[k], c.getY() + y[k]));
            }
            GeoreferencedPolygon<ILatLonPoint> polygon = new GeoreferencedPolygon<>(ring, "p" + b);
            polygon.setProjection(GeotoolsCoordinateConverter.getCoordinateConverter(new Geographic().getWKT()));
            writer.addPolygon(polygon, Map.of("Name", "P" + b));
        }
        writer.saveFiles();
        IVectorDataReader reader = VectorDataFactory.getGeoDataProcessor(shp);
        MapPanel.addMaps(settings, new ArrayList<>(List.of(reader)), new ArrayList<>());
        // Marks the map as a basin average map, which the action requires before it will average.
        new MapModifyAction(ActionType.makeAvg, MapLayerType.Both, settings, reader).actionPerformed(null);
        StringWriter text = new StringWriter();
        SavePolygonAveragesActionEvent event = new SavePolygonAveragesActionEvent(panel, panel, ActionEvent.ACTION_PERFORMED, "save",
                new PrintWriter(text), false);
        new SavePolygonAveragesAction().actionPerformed(event);
        assertTrue(event.isRetval(), event.getErrorMsg());
        String[] lines = text.toString().split("\\R");
        // depth over the polygon's whole area: the missing cell and the margin count as none
        double[] expected = {90, 15, (10 + 20 + 40) / 4d, 400 / 16d};
        for (int b = 0; b < expected.length; b++) {
            // lines[b + 1] skips the header line, and column 4 holds the average.
            assertEquals(expected[b], Double.parseDouble(lines[b + 1].split("\t")[4]), 0.01, lines[b + 1]);
        }
    }
}
