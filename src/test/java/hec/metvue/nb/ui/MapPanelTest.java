/*
 * Tests MapPanel end to end without a display: reading grids through their provider, drawing them
 * with TinContourLayer, TinShadePainter and paintMaps, the undo and redo of TIN edits, full-extent
 * zooming, and the width of the button row. Most tests build a session and a panel, read a grid
 * with readGrid, fit a MapScale around chosen points and call computeScaling, paint into a
 * BufferedImage, and sample pixels at e2x and n2y of known points. The xmrg helper writes a small
 * big-endian XMRG file, which the test of SavePolygonAveragesAction uses as well.
 */
package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.gui.maplayer.ShadeDraw;
import hec.metvue.gui.maplayer.TinContourLayer;
import hec.metvue.gui.maplayer.TinShadePainter;
import hec.metvue.gui.prefs.attributes.LineAttributeDefinition;
import hec.metvue.gui.prefs.palette.PaletteDefinitionImpl;
import hec.metvue.gui.prefs.workspace.ShapefileFixture;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelInterpretationRule;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.TINPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.UndoRedo;

/** The map window reads a grid through its provider and draws it with the palette (headless). */
public class MapPanelTest {

    @TempDir
    Path dir;

    /** An XMRG file of cols x rows HRAP cells at (400, 300), the values in hundredths, -999 missing. */
    public static File xmrg(Path dir, int cols, int rows, int... values) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteBuffer defaults to big-endian, so this file is in the opposite byte order to the
        // gzipped test file; the header holds the origin, then cols and rows.
        record(out, ByteBuffer.allocate(16).putInt(400).putInt(300).putInt(cols).putInt(rows).array());
        // The text record is padded to 10 + 20 + 8 + 20 + 4 = 62 bytes by its fixed-width fields.
        record(out, String.format("%-10s%-20s%-8s%-20s    ", "test", "2020-01-01 01:05:00", "MPE", "2020-01-01 01:00:00").getBytes());
        // One record per row, row 0 first, taking values[row * cols + col]; values must hold at
        // least cols * rows entries.
        for (int row = 0; row < rows; row++) {
            ByteBuffer line = ByteBuffer.allocate(2 * cols);
            for (int col = 0; col < cols; col++) {
                // The cast keeps only 16 bits, so values outside -32768 to 32767 wrap around.
                line.putShort((short) values[row * cols + col]);
            }
            record(out, line.array());
        }
        // The name is always the same, so a second call in the same directory overwrites the first
        // file.
        File file = dir.resolve("xmrg01012001z").toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * Frames body as one record, with a big-endian length both before and after it.
     */
    private static void record(ByteArrayOutputStream out, byte[] body) {
        byte[] length = ByteBuffer.allocate(4).putInt(body.length).array();
        out.write(length, 0, 4);
        out.write(body, 0, body.length);
        out.write(length, 0, 4);
    }

    /** A 4-level palette over the scale 0/25/50/75: 90 takes the top level when the scale says so, not the first again. */
    @Test
    void valuesAboveTheTopValueTakeTheTopLevel() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>());
        MapPanel panel = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
        ITINGrid grid = panel.readGrid(xmrg(dir, 3, 3, 1000, 2000, 3000, 4000, -999, 6000, 7000, 8000, 9000));
        // Each appended tuple adds one level, primary colour first, which gives the palette four
        // levels.
        StringBuilder levels = new StringBuilder("true, false, true, false,x,x,x,x,x,x");
        for (String c : new String[]{"0x00ff0000", "0x0000ff00", "0x000000ff", "0x00ffff00"}) {
            levels.append(",(").append(c).append(", 0x00ffffff, Solid, 1, solid, false)");
        }
        PaletteDefinitionImpl palette = new PaletteDefinitionImpl("Four", levels.toString());
        ICoordinateConversion cc = panel.getCoordinateConverter();
        IXYPoint low = grid.getTinPoints().get(0).getXY(cc);
        IXYPoint high = grid.getTinPoints().get(8).getXY(cc);
        // m is the Manhattan distance between the first and last cells, so a square of half-width
        // m about the low cell also holds the high cell.
        double m = Math.abs(high.getX() - low.getX()) + Math.abs(high.getY() - low.getY());
        MapScale scale = new MapScale();
        // WorldRect takes west, north, east and south, so north is low.getY() + m and south is
        // low.getY() - m.
        scale.setRegionExtents(new WorldRect(low.getX() - m, low.getY() + m, low.getX() + m, low.getY() - m));
        scale.setOrigin(new WorldPt(low.getX(), low.getY()));
        scale.setViewRect(new LocalRect(0, 0, 100, 100));
        // Scaling must be computed before e2x and n2y can map world points to pixels.
        assertTrue(scale.computeScaling());
        for (PaletteLevelInterpretationRule rule : new PaletteLevelInterpretationRule[]{
                PaletteLevelInterpretationRule.UseTopPaletteLevelForExceedance, PaletteLevelInterpretationRule.RecycleColorPalette}) {
            BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            TinContourLayer layer = new TinContourLayer(new LogSourceIdentifier(), scale, grid, null, new double[]{0, 25, 50, 75},
                    palette, false, 7, 100, false, true, cc, true, 1);
            layer.setPaletteLevelExceedanceRule(rule);
            layer.paint(g);
            g.dispose();
            // 10 lies in the second band (0 to 25), 90 above 75
            assertEquals(palette.getPaletteLevel(1).getPrimaryColor().getRGB(), image.getRGB(scale.e2x(low.getX()), scale.n2y(low.getY())));
            // 90 lies above 75: UseTopPaletteLevelForExceedance keeps it at level 3, while
            // RecycleColorPalette wraps it back to level 0.
            int top = rule == PaletteLevelInterpretationRule.RecycleColorPalette ? 0 : 3;
            assertEquals(palette.getPaletteLevel(top).getPrimaryColor().getRGB(), image.getRGB(scale.e2x(high.getX()), scale.n2y(high.getY())));
        }
    }

    @Test
    void readsAnXmrgGridAndDrawsItWithThePalette() throws Exception {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        MapPanel panel = new MapPanel(settings);
        ITINGrid grid = panel.readGrid(new File("012_commandline/example/xmrg01012001z"));
        // The panel keeps the grid it read, and reading it also gives the panel a TinEditor.
        assertSame(grid, panel.getTinGrid());
        assertEquals(6, grid.getTinPoints().size());
        assertNotNull(panel.getTinEditor());

        // draw the grid's cells into an image fitted to the grid
        ICoordinateConversion cc = panel.getCoordinateConverter();
        Rectangle2D extent = null;
        for (ITINPoint p : grid.getTinPoints()) {
            IXYPoint xy = p.getXY(cc);
            // The first point starts a zero-size rectangle; add then grows it to cover every
            // point.
            extent = extent == null ? new Rectangle2D.Double(xy.getX(), xy.getY(), 0, 0) : extent;
            extent.add(xy.getX(), xy.getY());
        }
        MapScale scale = new MapScale();
        double m = extent.getWidth();
        // A margin of one extent width on every side; the region is given as west, north, east,
        // south.
        scale.setRegionExtents(new WorldRect(extent.getMinX() - m, extent.getMaxY() + m, extent.getMaxX() + m, extent.getMinY() - m));
        scale.setOrigin(new WorldPt(extent.getCenterX(), extent.getCenterY()));
        scale.setViewRect(new LocalRect(0, 0, 200, 200));
        assertTrue(scale.computeScaling());
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        PaletteDefinitionImpl palette = new PaletteDefinitionImpl("D", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION);
        new TinContourLayer(new LogSourceIdentifier(), scale, grid, panel.getTinEditor(), new double[]{0.15, 0.35, 0.55},
                palette, false, 7, 100, false, true, cc, true, 1).paint(g);
        g.dispose();
        // the first cell (0.1) is below the first contour value: the palette's first colour
        IXYPoint first = grid.getTinPoints().get(0).getXY(cc);
        // OR-ing in 0xff000000 makes both colours opaque, so only their RGB is compared.
        assertEquals(palette.getPaletteLevel(0).getPrimaryColor().getRGB() | 0xff000000,
                image.getRGB(scale.e2x(first.getX()), scale.n2y(first.getY())) | 0xff000000);
        // the missing cell is left empty
        IXYPoint missing = grid.getTinPoints().get(3).getXY(cc);
        // The top byte is the alpha; 0 means nothing was painted over the missing cell at index 3.
        assertEquals(0, image.getRGB(scale.e2x(missing.getX()), scale.n2y(missing.getY())) >>> 24);
    }

    /** Edit > Undo and Redo of the map window take back and make again its TIN's edits (through its TinEditor). */
    @Test
    void undoesAndRedoesTheTinsEdits() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                "s" + System.nanoTime(), new ArrayList<>());
        MapPanel panel = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
        ITINGrid grid = panel.readGrid(new File("012_commandline/example/xmrg01012001z"));
        UndoRedo undoRedo = panel.getUndoRedo();
        // The counter is an array so that the lambda can change it.
        int[] changes = {0};
        undoRedo.addChangeListener(e -> changes[0]++);
        assertFalse(undoRedo.canUndo());
        double z = grid.getTinPointZForPoint(0);
        // Sets point 0 to 9 as one edit, which the panel's UndoRedo records.
        panel.getTinEditor().setPointsZValues(9, List.of(0), panel.getCoordinateConverter());
        assertTrue(undoRedo.canUndo());
        undoRedo.undo();
        assertEquals(z, grid.getTinPointZForPoint(0), 1e-9);
        assertTrue(undoRedo.canRedo());
        undoRedo.redo();
        assertEquals(9, grid.getTinPointZForPoint(0), 1e-9);
        // One change event each for the edit, the undo and the redo.
        assertEquals(3, changes[0]);
    }

    /** Add TIN Point on a regular grid: the point is added once, the hull takes it in, and the grid is drawn as a TIN. */
    @Test
    void addsAPointToARegularGrid() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>());
        MapPanel panel = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
        // A 4 by 2 grid gives 8 points, with the missing last cell still counted among them.
        ITINGrid grid = panel.readGrid(xmrg(dir, 4, 2, 100, 200, 300, 400, 500, 600, 700, -999));
        ICoordinateConversion cc = panel.getCoordinateConverter();
        IXYPoint xy = grid.getTinPoints().get(0).getXY(cc);
        // A location 10 map units west of the first cell, outside the grid.
        ILatLonPoint west = cc.XYToLL(xy.getX() - 10, xy.getY());
        panel.getTinEditor().addPoints(List.of(new TINPoint(west.getLon(), west.getLat(), 3)), cc);
        // 8 + 1 = 9: the point is added only once, and the whole addition is a single transaction.
        assertEquals(9, grid.getTinPoints().size());
        assertEquals(1, panel.getTinEditor().getTxnCount());
        // The hull now reaches west to the new point.
        assertEquals(west.getLon(), grid.getHullExtentLL().min().getLon(), 1e-9);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        MapScale scale = new MapScale();
        scale.setRegionExtents(new WorldRect(xy.getX() - 20, xy.getY() + 20, xy.getX() + 20, xy.getY() - 20));
        scale.setOrigin(new WorldPt(xy.getX(), xy.getY()));
        scale.setViewRect(new LocalRect(0, 0, 100, 100));
        assertTrue(scale.computeScaling());
        new TinContourLayer(new LogSourceIdentifier(), scale, grid, panel.getTinEditor(), new double[]{2, 4, 6},
                panel.palette(), false, 7, 100, false, true, cc, true, 1).paint(image.createGraphics());
        panel.getUndoRedo().undo();
        // Undo takes the point out again, and the hull shrinks back east of it.
        assertEquals(8, grid.getTinPoints().size());
        assertTrue(grid.getHullExtentLL().min().getLon() > west.getLon());
    }

    /** Full Extent leaves a margin of 5 % of the extent about the grid's cells, which reach half a cell beyond their centres (in degrees on a geographic map, not a whole degree). */
    @Test
    void fullExtentsMarginIsAShareOfTheExtent() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        // With a geographic converter, map XY are longitude and latitude in degrees.
        settings.setMapProjectionCoordinateConverter(new Geographic());
        MapPanel panel = new MapPanel(settings);
        ITINGrid grid = panel.readGrid(xmrg(dir, 3, 3, 1000, 2000, 3000, 4000, -999, 6000, 7000, 8000, 9000));
        panel.zoomToFullExtent();
        Rectangle2D extent = new Rectangle2D.Double(grid.getTinPoints().get(0).getLon(), grid.getTinPoints().get(0).getLat(), 0, 0);
        for (ITINPoint p : grid.getTinPoints()) {
            extent.add(p.getLon(), p.getLat());
        }
        // The centres of three cells span two cells, so half a cell is a quarter of that span: x -
        // w/4 with width 1.5w covers the cells' edges.
        extent.setRect(extent.getX() - extent.getWidth() / 4, extent.getY() - extent.getHeight() / 4, extent.getWidth() * 1.5, extent.getHeight() * 1.5);
        // 5 % of the larger side of the cell extent.
        double margin = Math.max(extent.getWidth(), extent.getHeight()) * 0.05;
        WorldRect region = panel.getMapScale().getRegionExtents();
        // The margin is well under 0.01 degree, so it is not a whole degree.
        assertTrue(margin < 0.01);
        assertEquals(extent.getMinX() - margin, region.w, 1e-9);
        assertEquals(extent.getMaxY() + margin, region.n, 1e-9);
    }

    /** A map is drawn with the attribute schema made the map's: the square's outline in its polygons' line colour. */
    @Test
    void mapsAreDrawnWithTheAttributeSchema() throws Exception {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        // The square shapefile is added to the settings before the panel is built, so the new
        // panel draws it.
        MapPanel.addMaps(settings, List.of(VectorDataFactory.getGeoDataProcessor(ShapefileFixture.writeSquare(dir).getPath())), new ArrayList<>());
        String name = "red" + System.nanoTime();
        // Copies the first schema under a new name and changes only its Polygons line definition.
        LineAttributeDefinition polygons = (LineAttributeDefinition) wm.getAttributeManager()
                .copySchema(wm.getAttributeManager().getSchemaNames()[0], name).get("Polygons");
        polygons.setLineColor(Color.RED);
        polygons.setLineWidth(3);
        // The settings name the copied schema, so the panel draws the map with red, 3-wide lines.
        settings.setAttributeSchemaName(name);
        MapPanel panel = new MapPanel(settings);
        // The view rectangle is set first, so that zoomToFullExtent has a pixel area to fit.
        panel.getMapScale().setViewRect(new LocalRect(0, 0, 100, 100));
        panel.zoomToFullExtent();
        assertTrue(panel.getMapScale().computeScaling());
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        panel.paintMaps(image.createGraphics());
        // A point on the square's outline, given as longitude and then latitude.
        IXYPoint corner = panel.getCoordinateConverter().LLToXY(-105, 35.5);
        assertEquals(Color.RED.getRGB(), image.getRGB(panel.getMapScale().e2x(corner.getX()), panel.getMapScale().n2y(corner.getY())));
    }

    /** The row of buttons is cut rather than making the window (and the map drawn in it) wider than its place. */
    @Test
    void buttonsDoNotSetTheWindowsMinimumWidth() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                "s" + System.nanoTime(), new ArrayList<>());
        MapPanel panel = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
        // NORTH of the BorderLayout holds a JScrollPane, and the toolbar is the view of its
        // viewport.
        JToolBar toolBar = (JToolBar) ((JScrollPane) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH)).getViewport().getView();
        // The minimum width stays below half the toolbar's preferred width, so the buttons do not
        // set it.
        assertTrue(panel.getMinimumSize().width < toolBar.getPreferredSize().width / 2);
    }

    @Test
    void contoursAndShadesAnIrregularTin() throws Exception {
        List<ITINPoint> points = new ArrayList<>();
        // Four corners at 0 around a centre peak of 10 at (-99, 41).
        points.add(new TINPoint(-100, 40, 0));
        points.add(new TINPoint(-98, 40, 0));
        points.add(new TINPoint(-98, 42, 0));
        points.add(new TINPoint(-100, 42, 0));
        points.add(new TINPoint(-99, 41, 10));
        TinGridBase tin = new TinGridBase();
        tin.setTinPoints(points, true, true);
        // Triangulation must come before painting, since both painters work on the triangles.
        tin.triangulate(false, null, null);
        ICoordinateConversion cc = WorkstationManager.getWorkstationManager().getMapProjectionCoordinateConverter();
        IXYPoint low = points.get(0).getXY(cc);
        IXYPoint high = points.get(2).getXY(cc);
        MapScale scale = new MapScale();
        // The region is exactly the square, with low the south-west corner and high the north-east
        // one.
        scale.setRegionExtents(new WorldRect(low.getX(), high.getY(), high.getX(), low.getY()));
        scale.setOrigin(new WorldPt((low.getX() + high.getX()) / 2, (low.getY() + high.getY()) / 2));
        scale.setViewRect(new LocalRect(0, 0, 100, 100));
        assertTrue(scale.computeScaling());
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        PaletteDefinitionImpl palette = new PaletteDefinitionImpl("D", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION);
        new TinContourLayer(new LogSourceIdentifier(), scale, tin, null, new double[]{2, 5, 8},
                palette, false, 7, 100, false, true, cc, false, 0).paint(g);
        g.dispose();
        // the hillshade greys each triangle by its slope towards the lights
        BufferedImage shade = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gs = shade.createGraphics();
        TinShadePainter hillshade = new TinShadePainter(scale, tin, 1000, cc, ShadeDraw.ShadeType.flat, false, 0);
        hillshade.paint(gs);
        gs.dispose();
        assertTrue(hillshade.paintCompleted(), "a finished paint is reported, so the painter keeps its buffer");
        // 20 pixels east and 5 north of the south-west corner lies inside a sloping triangle.
        Color grey = new Color(shade.getRGB(scale.e2x(low.getX()) + 20, scale.n2y(low.getY()) - 5), true);
        assertEquals(255, grey.getAlpha());
        // Equal red, green and blue make the shade a grey.
        assertEquals(grey.getRed(), grey.getGreen());
        assertEquals(grey.getRed(), grey.getBlue());
        // the centre (10) is above the last value: the fourth band; near a corner (0) is the first band
        IXYPoint centre = points.get(4).getXY(cc);
        int middle = image.getRGB(scale.e2x(centre.getX()), scale.n2y(centre.getY()));
        // 3 pixels in from the corner, where values are near 0.
        int corner = image.getRGB(scale.e2x(low.getX()) + 3, scale.n2y(low.getY()) - 3);
        // contouring between levels leaves out the palette's first level
        assertEquals(palette.getPaletteLevel(4).getPrimaryColor().getRGB() | 0xff000000, middle | 0xff000000);
        // Values near 0 lie below the first contour value of 2, so the corner takes level 1.
        assertEquals(palette.getPaletteLevel(1).getPrimaryColor().getRGB() | 0xff000000, corner | 0xff000000);
    }
}
