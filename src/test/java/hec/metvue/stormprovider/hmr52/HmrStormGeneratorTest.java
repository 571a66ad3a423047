/*
 * Runs the HMR52 storm generator end to end over a small synthetic basin. basinAndMaps writes a
 * square polygon shapefile and an HMR 51 map-value text file, then points the
 * StormAnalyzer.HMR51_PROPERTY system property at that file. Storm options are parsed from XML
 * strings into StormAnalysisInput, and basinAverage measures a result grid by overlaying it with
 * the basin through BasinComps. The tests cover a single run, options rebuilt from the grid,
 * reruns after edits, the discrete time steps written as TIN files, the pattern search over
 * locations and angles, and a basin with a hole.
 */
package hec.metvue.stormprovider.hmr52;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.stormprovider.hmr52.io.Hmr52TinMetaData;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.plugins.tinprovider.base.file.TinFileProvider;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geo.io.ShapefileVectorWriter;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.util.ErrorMessage;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.StringReader;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HMR52 storm over a basin: run once, options from the storm grid, re-run after edits, the pattern search. */
class HmrStormGeneratorTest
{
    /**
     * WKT for geographic WGS 84, used as the projection of the basin polygon.
     */
    static final String WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";

    @TempDir
    Path dir;

    @AfterEach
    void clearMaps()
    {
        // The system property is JVM-wide; clearing it keeps a later test from reading a map file
        // in a temporary directory that has already been deleted.
        System.clearProperty(StormAnalyzer.HMR51_PROPERTY);
    }

    /** A 0.2 degree square basin centred at 97 W, 35 N, and an HMR 51 map file of two points. */
    String basinAndMaps() throws Exception
    {
        String shp = dir.resolve("creek.shp").toString();
        // The ring is closed by repeating its first point; its corners are 97.1 and 96.9 W by 34.9
        // and 35.1 N.
        GeoreferencedPolygon<ILatLonPoint> square = new GeoreferencedPolygon<>(List.of(new LatLonPoint(-97.1, 34.9),
                new LatLonPoint(-97.1, 35.1), new LatLonPoint(-96.9, 35.1), new LatLonPoint(-96.9, 34.9), new LatLonPoint(-97.1, 34.9)), "Creek");
        square.setProjection(GeotoolsCoordinateConverter.getCoordinateConverter(WGS84));
        ShapefileVectorWriter writer = new ShapefileVectorWriter(shp);
        writer.addPolygon(square, Map.of("Name", "Creek"));
        writer.saveFiles();
        StringBuilder maps = new StringBuilder("# test map values\n");
        int[] hours = {6, 12, 24, 48, 72};
        int[] areas = {10, 200, 1000, 5000, 10000, 20000};
        // The two map points at 98 W and 96 W lie on either side of the basin centre at 97 W.
        for (double lon : new double[] {-98, -96})
        {
            for (int h = 0; h < hours.length; h++)
            {
                for (int a = 0; a < areas.length; a++)
                {
                    // Each DEPTH line carries lon, 35, hours, area and a value of 10 + 4h − 1.5a
                    // over the array indices: 6 hours at 10 sq mi gives 10, and 72 hours at 20000
                    // sq mi gives 10 + 16 − 7.5 = 18.5.
                    maps.append("DEPTH ").append(lon).append(" 35 ").append(hours[h]).append(' ').append(areas[a]).append(' ')
                            .append(10 + 4 * h - 1.5 * a).append('\n');
                }
            }
            // Each point also gets an orientation of 225 and a ratio of 0.4; the last pattern test
            // rewrites the ORIENT value, because only those lines end in " 35 225".
            maps.append("ORIENT ").append(lon).append(" 35 225\nRATIO ").append(lon).append(" 35 0.4\n");
        }
        Path file = dir.resolve("hmr51.txt");
        Files.writeString(file, maps);
        // Set last, after the file is written, so StormAnalyzer reads these maps.
        System.setProperty(StormAnalyzer.HMR51_PROPERTY, file.toString());
        return shp;
    }

    static StormAnalysisInput options(String xml) throws Exception
    {
        // The XML is parsed with JDOM's SAXBuilder, and its root element is handed to
        // StormAnalysisInput.
        return new StormAnalysisInput(new LogSourceIdentifier(), new SAXBuilder().build(new StringReader(xml)).getRootElement());
    }

    static double basinAverage(String shp, TinGrid grid) throws Exception
    {
        // BasinComps overlays the shapefile's polygon on the grid with the TINSurface method in
        // the generator's Albers converter; the first container is the only basin, and getAvgZ
        // gives its mean depth.
        List<PolygonOverlapContainer> basins = new BasinComps().getPolygonGeometry(
                List.of(new hec.metvue.util.geo.io.ShapefileVectorReader(shp, true)), grid, BasinComps.COMPUTATIONMETHOD.TINSurface,
                HmrStormGenerator.GlobalAlbersCC, false, null, new LogSourceIdentifier());
        return basins.get(0).getTinPolyUnionGeometryData().getAvgZ();
    }

    /** The user's D-A-D curves: the same depth at every area, 28 inches in 72 hours; a storm of 1000 sq mi at 225 degrees. */
    static String onceXml(String shp)
    {
        // The depth is the same at 10 and 20000 sq mi for every duration, so area does not affect
        // it; the 6-hour increments are 10, 5, 5, 5 and 3, summing to 28.
        return "<StormAnalysis shapefile='" + shp + "' start='01Jan2020 0000'>"
                + "<Run option='once' autoRotate='false' azimuth='225' adjustForRotation='true'/>"
                + "<DadCurves option='userOverride'>"
                + "<Duration hours='6'><Depth area='10' value='10'/><Depth area='20000' value='10'/></Duration>"
                + "<Duration hours='12'><Depth area='10' value='15'/><Depth area='20000' value='15'/></Duration>"
                + "<Duration hours='24'><Depth area='10' value='20'/><Depth area='20000' value='20'/></Duration>"
                + "<Duration hours='48'><Depth area='10' value='25'/><Depth area='20000' value='25'/></Duration>"
                + "<Duration hours='72'><Depth area='10' value='28'/><Depth area='20000' value='28'/></Duration></DadCurves>"
                + "<StormSize option='explicit' area='1000'/></StormAnalysis>";
    }

    @Test
    void runOnceThenOptionsFromTheGridAndRerunsAfterEdits() throws Exception
    {
        String shp = basinAndMaps();
        String xml = onceXml(shp);
        HmrStormGenerator generator = new HmrStormGenerator();

        TinGrid grid = generator.runAnalysis(null, options(xml), Logger.getLogger("test"));

        // the basin (about 170 sq mi) lies within isohyet I (1000 sq mi), at the preferred angle: the
        // whole 72-hour depth of the storm area, 28 inches, in six-hour increments, largest in the middle
        Hmr52TinMetaData meta = (Hmr52TinMetaData) grid.getTINMetaData();
        // 28 is the 72-hour depth from onceXml.
        assertEquals(28.0, basinAverage(shp, grid), 1e-6);
        assertEquals(1000, meta.getStormSize());
        assertEquals(225, hec.metvue.util.conversion.AngleConversions.CCToAzimuth(meta.getMajorAxisRotationCC()), 1e-6);
        // The largest increment, 10, sits in step index 6 of the twelve six-hour steps, the middle
        // of the storm.
        assertEquals(10.0, meta.getEllipseValuesDiscrete()[0][6], 1e-9);
        // 72 hours in six-hour steps give 12 steps, which have 13 boundary times.
        assertEquals(13, meta.getEllipseTimesDiscrete().length);
        // 72 × 3,600,000 = 259,200,000 ms.
        assertEquals(72 * 3600000L, meta.getImageEndTime().getTime() - meta.getImageBegTime().getTime());
        assertEquals(0.0, meta.getEllipseValues()[hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52.Isohyet.J.ordinal()], 0);

        // the options come back from the grid's stored configuration
        List<ErrorMessage> messages = new ArrayList<>();
        // The options are rebuilt from the configuration stored in the grid; any problems are
        // collected in messages.
        StormAnalysisInput again = generator.createStormAnalysisOptions(null, grid, false, true, TimeZone.getTimeZone("GMT"), true,
                messages, null);
        assertEquals(1000, again.getStormSizeArea());
        assertEquals(StormAnalysisOptions.PositionOption.userOverride, again.getDadCurveOption());

        // moved 40 miles east, the storm is computed again there: the basin is outside its storm area
        TinEditor editor = new TinEditor(grid);
        // The grid is shifted 40 units in x in the Albers coordinates and then recomputed in
        // place; a basin average of 0 shows that no storm depth reaches the basin.
        editor.translateTinOnXYPlane(40, 0, HmrStormGenerator.GlobalAlbersCC);
        // True is expected from a successful rerun.
        assertTrue(generator.runAnalysisAndUpdateGrid(grid, again, messages, null));
        assertEquals(0.0, basinAverage(shp, grid), 1e-6);

        // a changed value is handed to the selected storm provider, which computes the storm again
        editor.translateTinOnXYPlane(-40, 0, HmrStormGenerator.GlobalAlbersCC);
        // The provider container is reset before the storm provider is registered, so edits on the
        // grid are routed to that provider.
        TinProviderContainer.Initialize();
        TinProviderContainer.addProvider(StormAnalysisProvider.getInstance());
        // Points 0 to 2 are edited; point 1 then reads 28, the computed depth rather than an
        // edited value, so the provider ran the storm again.
        editor.setPointsZValues(0, List.of(0, 1, 2), HmrStormGenerator.GlobalAlbersCC);
        assertEquals(28.0, grid.getTinPoints().get(1).getZ(), 1e-9);
        assertEquals(28.0, basinAverage(shp, grid), 1e-6);
        // moved east again on the map, the selected provider computes it again there
        editor.translateTinOnXYPlane(40, 0, HmrStormGenerator.GlobalAlbersCC);
        // Once the provider is registered, a move alone triggers the recompute, with no explicit
        // call to runAnalysisAndUpdateGrid.
        assertEquals(0.0, basinAverage(shp, grid), 1e-6);
    }

    @Test
    void theStormsStepsAreDiscreteImagesWrittenAsTinFiles() throws Exception
    {
        TinGrid grid = new HmrStormGenerator().runAnalysis(null, options(onceXml(basinAndMaps())), Logger.getLogger("test"));
        IDiscreteMetaDataProvider steps = (IDiscreteMetaDataProvider) grid.getTINMetaData();
        // 72 hours in six-hour steps give 12 images.
        assertEquals(12, steps.getDiscreteImageCount());
        // Image 6 starts 6 × 6 = 36 hours after the grid begins.
        assertEquals(grid.getTINMetaData().getImageBegTime().getTime() + 36 * 3600000L, steps.getStartTimeOfImage(6).getTime());
        ITINGrid image = ((IDiscreteImageProvider) grid).getDiscreteImage(6, null);
        // the storm area's depth in step 7, 10 inches, at the centre
        assertEquals(10.0, image.getTinPoints().get(0).getZ(), 1e-9);
        // Image index 6 is the seventh step, hence the file name.
        String file = dir.resolve("step07.tin").toString();
        // Written, then read back through TinFileProvider; the end time and the maximum depth of
        // 10 must both survive the round trip.
        assertTrue(hec.metvue.base.tin.io.TINFactory.writeTINObject(null, new TinFileObject(file), image, null, null, new ArrayList<>()));
        ITINGrid back = new TinFileProvider().readTinGrid(new TinFileObject(file), new TinReadOptions(new LogSourceIdentifier()),
                new ArrayList<>(), new java.util.concurrent.atomic.AtomicBoolean(), null);
        assertEquals(steps.getEndTimeOfImage(6), back.getTINMetaData().getImageEndTime());
        assertEquals(10.0, back.getZRange().getMax(), 1e-6);
    }

    @Test
    void patternSearchFindsTheLargestVolume() throws Exception
    {
        String shp = basinAndMaps();
        // A single search step over the two angles 0 and 90 (start 0, increment 90, count 2), with
        // no explicit curves, so the depths come from the map file.
        StormAnalysisInput options = options("<StormAnalysis shapefile='" + shp + "'>"
                + "<Run option='pattern' searchSteps='1' angleStart='0' angleIncrement='90' angleCount='2'/>"
                + "<StormSize option='explicit' area='300'/></StormAnalysis>");

        PatternSearchTask task = new PatternSearchTask(options, HmrStormGenerator.GlobalAlbersCC, null);
        // run is called directly, so the search finishes on this thread before the results are
        // read.
        task.run();

        // the centroid and its eight neighbours, each at its better angle: a 300 sq mi storm (not
        // reduced for its orientation) covers the basin (taller than wide) best at its centroid, north-south
        List<PatternResult> results = task.getFinalResults();
        // One search step gives the centroid plus its 8 neighbours; the loop below checks that the
        // first result has the largest volume.
        assertEquals(9, results.size());
        assertEquals(0, results.get(0).azimuth, 1e-9);
        // The tolerance of 0.01 degree allows for the centroid not lying exactly at 97 W, 35 N.
        assertEquals(-97.0, results.get(0).location.getLon(), 0.01);
        assertEquals(35.0, results.get(0).location.getLat(), 0.01);
        for (PatternResult r : results)
        {
            assertTrue(r.volume <= results.get(0).volume);
        }
    }

    @Test
    void patternSearchReducesTheStormTurnedFromThePreferredOrientation() throws Exception
    {
        String shp = basinAndMaps();
        Path maps = Path.of(System.getProperty(StormAnalyzer.HMR51_PROPERTY));
        // Only the ORIENT lines contain " 35 225\n", so this changes the preferred orientation of
        // both points to 180 and leaves the depths alone.
        Files.writeString(maps, Files.readString(maps).replace(" 35 225\n", " 35 180\n"));
        StormAnalysisInput options = options("<StormAnalysis shapefile='" + shp + "'>"
                + "<Run option='pattern' searchSteps='1' angleStart='0' angleIncrement='90' angleCount='2'/>"
                + "<StormSize option='explicit' area='1000'/></StormAnalysis>");

        PatternSearchTask task = new PatternSearchTask(options, HmrStormGenerator.GlobalAlbersCC, null);
        task.run();

        // a 1000 sq mi storm covers the basin at either angle; turned 90 degrees from the preferred
        // north-south (180) it is reduced, so north-south (0) wins
        assertEquals(0, task.getFinalResults().get(0).azimuth, 1e-9);
    }

    @Test
    void aPointInTheBasinsHoleLiesOutsideTheBasin() throws Exception
    {
        String shp = basinAndMaps();
        // the same square basin with a hole over its western half
        GeometryFactory gf = new GeometryFactory();
        Polygon holed = gf.createPolygon(gf.createLinearRing(new Coordinate[] {new Coordinate(-97.1, 34.9), new Coordinate(-97.1, 35.1),
                new Coordinate(-96.9, 35.1), new Coordinate(-96.9, 34.9), new Coordinate(-97.1, 34.9)}),
                new LinearRing[] {gf.createLinearRing(new Coordinate[] {new Coordinate(-97.09, 34.91), new Coordinate(-97.01, 34.91),
                        new Coordinate(-97.01, 35.09), new Coordinate(-97.09, 35.09), new Coordinate(-97.09, 34.91)})});
        // TRUNCATE_EXISTING overwrites the .shp and .shx written by basinAndMaps with the holed
        // polygon, while the other files written there stay in place.
        try (FileChannel main = FileChannel.open(Path.of(shp), StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
                FileChannel index = FileChannel.open(dir.resolve("creek.shx"), StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING))
        {
            ShapefileWriter writer = new ShapefileWriter(main, index);
            // One record; the length passed is the polygon's encoded length plus 8 bytes for its
            // record header.
            writer.writeHeaders(holed.getEnvelopeInternal(), ShapeType.POLYGON, 1, ShapeType.POLYGON.getShapeHandler(gf).getLength(holed) + 8);
            writer.writeGeometry(holed);
            writer.close();
        }

        StormAnalyzer analyzer = new StormAnalyzer(new LogSourceIdentifier(), new hec.metvue.util.geo.io.ShapefileVectorReader(shp, true),
                null, true, HmrStormGenerator.GlobalAlbersCC, false, true);

        // 97.05 W falls inside the hole, and 96.95 W falls in the eastern part of the square,
        // outside the hole.
        assertFalse(analyzer.getCachedShapefileGeometry().contains(-97.05, 35.0));
        assertTrue(analyzer.getCachedShapefileGeometry().contains(-96.95, 35.0));
    }
}
