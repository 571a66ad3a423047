/*
 * Tests basin averages of TINs over shapefile polygons. Polygons are written as one-degree squares
 * in WGS84 (shrunk tenfold for the Creek basin) through ShapefileVectorWriter and read back with
 * ShapefileVectorReader. BasinComps then gives per-polygon averages and areas, either by direct
 * call, by its command line (a tab-separated table, optionally after moving the TIN with
 * -translate) or through HyetographBuilder, with a time window. The TINs are a lat/lon ramp that
 * rises with longitude, or HRAP files holding a uniform 3.5 mm or a ramp, so each expected average
 * follows from the polygon's position.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.ShapefileVectorReader;
import hec.metvue.util.geo.io.ShapefileVectorWriter;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.TINPoint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Basin averages of a TIN over the polygons of a shapefile.
 */
class BasinCompsTest
{
    /**
     * Geographic WGS84 coordinates in degrees, given to every polygon as its projection.
     */
    static final String WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";

    @TempDir
    Path dir;

    /** A one-degree square with its lower left corner at (lon, lat). */
    static GeoreferencedPolygon<ILatLonPoint> square(double lon, double lat)
    {
        // A closed ring: the corner (lon, lat) is repeated at the end, and every polygon is named
        // sq.
        GeoreferencedPolygon<ILatLonPoint> polygon = new GeoreferencedPolygon<>(List.of(new LatLonPoint(lon, lat),
                new LatLonPoint(lon, lat + 1), new LatLonPoint(lon + 1, lat + 1), new LatLonPoint(lon + 1, lat),
                new LatLonPoint(lon, lat)), "sq");
        polygon.setProjection(GeotoolsCoordinateConverter.getCoordinateConverter(WGS84));
        return polygon;
    }

    /** Points every quarter degree over lon -102..-96, lat 33..38, valued lon + 100 (0 at lon -100). */
    static TinGridBase rampTin() throws Exception
    {
        List<ITINPoint> points = new ArrayList<>();
        // Quarter degrees are exact in binary, so both loop ends are reached: 25 longitudes by 21
        // latitudes gives 525 points.
        for (double lon = -102; lon <= -96; lon += 0.25)
        {
            for (double lat = 33; lat <= 38; lat += 0.25)
            {
                // Z depends on longitude only, so the average over a square is the value at its
                // middle longitude.
                points.add(new TINPoint(lon, lat, lon + 100));
            }
        }
        TinGridBase tin = new TinGridBase();
        tin.setTinPoints(points, false, false);
        tin.triangulate(false, new Geographic(), null);
        // The metadata carries the lat/lon converter; the Z units are set after it is attached to
        // the TIN.
        TinMetaDataImpl meta = new TinMetaDataImpl();
        meta.setStorageToLLConverter(new Geographic());
        tin.setTINMetaData(meta);
        tin.setGridZUnits("MM");
        return tin;
    }

    @Test
    void basinAveragesOfATinOverShapefilePolygons() throws Exception
    {
        String path = dir.resolve("basins.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(path);
        // The squares span longitudes -99.9 to -98.9 and -97.9 to -96.9, both at latitudes 35.1 to
        // 36.1.
        writer.addPolygon(square(-99.9, 35.1), Map.of("Name", "West"));
        writer.addPolygon(square(-97.9, 35.1), Map.of("Name", "East"));
        writer.saveFiles();
        List<IVectorDataReader> readers = List.of(new ShapefileVectorReader(path, false));

        List<PolygonOverlapContainer> basins = new BasinComps().getPolygonGeometry(readers, rampTin(),
                BasinComps.COMPUTATIONMETHOD.TINSurface, null, false, null, new LogSourceIdentifier());

        // the value rises linearly with longitude, so a square's average is its middle longitude's
        // value: -99.4 + 100 and -97.4 + 100; the squares cover about 91 x 111 km (the two squares
        // are the same shape moved by two degrees: each keeps its own intersection)
        assertEquals(2, basins.size());
        assertEquals(0.6, basins.get(0).getTinPolyUnionGeometryData().getAvgZ(), 1e-3);
        assertEquals(2.6, basins.get(1).getTinPolyUnionGeometryData().getAvgZ(), 1e-3);
        // The field is written as Name and read back under the key NAME.
        assertEquals("West", basins.get(0).getPolygonMetaData().get("NAME"));
        double km2 = basins.get(0).getTinPolyUnionGeometryData().getArea() / 1e6;
        // 111.2 * 111.2 * cos 35.6 degrees is about 10054 square kilometres, checked to within 50.
        assertEquals(111.2 * 111.2 * Math.cos(Math.toRadians(35.6)), km2, 50);
    }

    @Test
    void basinFilesOfOneNameInTwoFoldersKeepTheirOwnOutlines() throws Exception
    {
        // One BasinComps serves both folders, and both shapefiles are named same.shp; the
        // different averages show that the second read does not reuse the first outline.
        BasinComps comps = new BasinComps();
        double[] averages = new double[2];
        for (int i = 0; i < 2; i++)
        {
            Path folder = Files.createDirectories(dir.resolve("f" + i));
            ShapefileVectorWriter writer = new ShapefileVectorWriter(folder.resolve("same.shp").toString());
            writer.addPolygon(square(-99.9 + 2 * i, 35.1), Map.of("Name", "B" + i));
            writer.saveFiles();
            averages[i] = comps.getPolygonGeometry(List.of(new ShapefileVectorReader(folder.resolve("same.shp").toString(), false)),
                    rampTin(), BasinComps.COMPUTATIONMETHOD.TINSurface, null, false, null, new LogSourceIdentifier())
                    .get(0).getTinPolyUnionGeometryData().getAvgZ();
        }
        assertEquals(0.6, averages[0], 1e-3);
        assertEquals(2.6, averages[1], 1e-3);
    }

    /** An hourly HRAP TIN file of a uniform 3.5 mm for the hour starting at hour. */
    private TinFileObject writeUniformTin(String name, int hour) throws Exception
    {
        HrapInfo info = new HrapInfo();
        // A 10 by 10 HRAP grid from (500, 100), which covers the Creek basin.
        info.setCellInfo(500, 100, 10, 10, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(hour * 3600000L), new Date((hour + 1) * 3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        grid.getTinPoints().forEach(p -> p.setZ(3.5));
        TinFileObject file = new TinFileObject(dir.resolve(name).toFile());
        assertTrue(TINFactory.writeTINObject(null, file, grid, TimeZone.getTimeZone("GMT"), null, null));
        return file;
    }

    /** The basin shapefile: "Creek", a 0.1 degree square at 27.92 N, 101.15 W. */
    private String writeCreekBasin() throws Exception
    {
        String shp = dir.resolve("basin.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(shp);
        GeoreferencedPolygon<ILatLonPoint> square = square(-101.15, 27.92);
        // Shrinks the square tenfold about its lower left corner, so it spans -101.15 to -101.05
        // and 27.92 to 28.02, centred on (-101.1, 27.97).
        square.replaceAll(p -> new LatLonPoint(-101.15 + (p.getLon() + 101.15) / 10, 27.92 + (p.getLat() - 27.92) / 10));
        writer.addPolygon(square, Map.of("Name", "Creek"));
        writer.saveFiles();
        return shp;
    }

    @Test
    void commandLineTableOfATinFileOverABasinShapefile() throws Exception
    {
        writeUniformTin("precip.tin", 0);
        String shp = writeCreekBasin();
        Path table = dir.resolve("averages.txt");

        // Each test gets its own temporary folder, so *.tin matches only precip.tin.
        BasinComps.main(new String[] {"-inFile", dir.resolve("*.tin").toString(), "-basinFile", shp, "-textOut", table.toString()});

        // a uniform 3.5 mm over a 0.1 degree square at 28 N: 11.12 km x 11.12 km x cos(27.97)
        List<String> lines = Files.readAllLines(table);
        // One header line plus one row for the single basin and single TIN.
        assertEquals(2, lines.size());
        String[] row = lines.get(1).split("\t");
        assertEquals(List.of("01Jan1970 0000", "01Jan1970 0100", "Creek"), List.of(row[0], row[1], row[2]));
        // Column 3 is the area in square kilometres: 11.12 * 11.12 * cos 27.97 degrees is about
        // 109.2.
        assertEquals(11.12 * 11.12 * Math.cos(Math.toRadians(27.97)), Double.parseDouble(row[3]), 0.5);
        assertEquals(3.5, Double.parseDouble(row[4]), 1e-4);
        assertEquals("MM", row[5]);
    }
    @Test
    void hyetographLeavesOutATinOutsideItsTimes() throws Exception
    {
        // hourly TIN files for hours 0 and 5; the time boundaries hold only hour 0
        List<Object> tins = new ArrayList<>();
        // The hour 5 file lies outside the time boundaries passed to the builder below (0 to 1
        // hour).
        for (int hour : new int[] {0, 5})
        {
            tins.add(writeUniformTin("h" + hour + ".tin", hour));
        }
        String shp = writeCreekBasin();

        HyetographBuilder builder = new HyetographBuilder(tins, List.of(new ShapefileVectorReader(shp, false)), null, null,
                ITimeSeriesSaveOptions.HyetographSaveType.DepthFromTotalArea, false, List.of(new Date(0), new Date(3600000L)), null,
                false, new LogSourceIdentifier());
        builder.runWithTinList(tins);

        // one ordinate, of hour 0: the first TIN is not taken again for hour 5
        assertEquals(1, builder.getOrderedHyetographContainerList().get(0).getValues().size());
        assertEquals(new Date(0), builder.getOrderedHyetographContainerList().get(0).getValues().first().getStartDate());
        assertEquals(3.5, builder.getOrderedHyetographContainerList().get(0).getValues().first().getValue(), 1e-4);
        // the hour 5 TIN is only noted as skipped
        assertEquals(1, builder.getErrors().size(), builder.getErrors().toString());
        assertTrue(builder.getErrors().get(0).startsWith("Skipping hyetograph processing"), builder.getErrors().get(0));
    }

    @Test
    void commandLineMovesTheTinBeforeAveraging() throws Exception
    {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 10, 10, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        // Z is 0 at the basin's centre longitude of -101.1 and rises 10 per degree: -101.12 gives
        // -0.2.
        grid.getTinPoints().forEach(p -> p.setZ(10 * (p.getLon() + 101.1)));
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(dir.resolve("ramp.tin").toFile()), grid,
                TimeZone.getTimeZone("GMT"), null, null));
        String shp = dir.resolve("moved.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(shp);
        GeoreferencedPolygon<ILatLonPoint> square = square(-101.15, 27.92);
        square.replaceAll(p -> new LatLonPoint(-101.15 + (p.getLon() + 101.15) / 10, 27.92 + (p.getLat() - 27.92) / 10));
        writer.addPolygon(square, Map.of("Name", "Creek"));
        writer.saveFiles();
        Path table = dir.resolve("moved.txt");

        // The shift is 0.02 and 0, in degrees when no -translateUnits is given.
        BasinComps.main(new String[] {"-inFile", dir.resolve("*.tin").toString(), "-basinFile", shp, "-textOut", table.toString(),
                "-translate", "0.02", "0"});

        // the TIN moved 0.02 degrees east: the basin (centred on -101.1) sees the values of -101.12
        String[] row = Files.readAllLines(table).get(1).split("\t");
        // After the move east, the value that was at -101.12 sits at the basin centre: 10 * -0.02
        // = -0.2.
        assertEquals(-0.2, Double.parseDouble(row[4]), 0.02);

        // a length moves it over an equal-area projection: 2 km east at 28 N is 0.0203 degrees
        BasinComps.main(new String[] {"-inFile", dir.resolve("*.tin").toString(), "-basinFile", shp, "-textOut", table.toString(),
                "-translate", "2", "0", "-translateUnits", "km"});
        // 2 / (111.2 * cos 28 degrees) is about 0.0204 degrees, so the value at the centre is
        // about -0.203.
        assertEquals(-0.203, Double.parseDouble(Files.readAllLines(table).get(1).split("\t")[4]), 0.005);
    }
}
