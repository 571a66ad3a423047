/*
 * Checks the shapefile readers ShapefileVectorReader, ShapefileDataReader and ShapefileReader2,
 * and whatever VectorDataFactory returns for a path, against small shapefiles written in a
 * temporary directory. It also checks ShapefileVectorWriter, which creates and appends shapefiles,
 * and the bounding box ExtentsReadConstraint builds from a list of mask shapefiles. writeBasins
 * builds a two-polygon file directly with GeoTools' ShapefileWriter and DbaseFileWriter plus a
 * .prj file, so the expected geometry, attributes and extents are known exactly. Other tests cover
 * listing shapes backwards, reopening after a store or cache is released, and polygons with holes.
 */
package hec.metvue.util.geo.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;

import hec.map.aishape.AiShapeMap;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Vector maps read from a shapefile by the three readers, and a shapefile mask's extents. */
class ShapefileMapsTest {

    static final String WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";

    @TempDir
    Path dir;

    /** Two one-degree squares in lon/lat, named A and B. */
    static File writeBasins(Path dir) throws Exception {
        GeometryFactory gf = new GeometryFactory();
        Geometry[] squares = new Geometry[2];
        for (int i = 0; i < 2; i++) {
            // The squares start at x = -100 and -98, leaving a gap from -99 to -98; together they
            // span -100..-97 by 35..36.
            double x = -100 + 2 * i;
            squares[i] = gf.createPolygon(gf.createLinearRing(new Coordinate[] {new Coordinate(x, 35), new Coordinate(x + 1, 35),
                new Coordinate(x + 1, 36), new Coordinate(x, 36), new Coordinate(x, 35)}), null);
        }
        File shp = dir.resolve("basins.shp").toFile();
        try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
                FileChannel x = new RandomAccessFile(dir.resolve("basins.shx").toFile(), "rw").getChannel()) {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // Each record's content is 4 + 32 + 4 + 4 + 4 bytes of header fields plus 5 × 16 bytes
            // of points = 128, plus 8 bytes of record header, times 2 records.
            writer.writeHeaders(new Envelope(-100, -97, 35, 36), ShapeType.POLYGON, 2, 2 * (8 + 128));
            writer.writeGeometry(squares[0]);
            writer.writeGeometry(squares[1]);
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        // A 10-character text column and a 4-digit numeric column.
        header.addColumn("NAME", 'C', 10, 0);
        header.addColumn("ID", 'N', 4, 0);
        header.setNumRecords(2);
        DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(dir.resolve("basins.dbf").toFile(), "rw").getChannel());
        // Attribute records are written in the same order as the geometries, so record 1 is "B".
        dbf.write(new Object[] {"A", 1});
        dbf.write(new Object[] {"B", 2});
        dbf.close();
        // The .prj tells the readers that the coordinates are WGS 84 lon/lat.
        Files.writeString(dir.resolve("basins.prj"), WGS84);
        return shp;
    }

    @Test
    void shapeListIteratesBackwardFromTheEnd() throws Exception {
        ShapefileDataReader reader = new ShapefileDataReader(writeBasins(dir).getPath(), false);
        List<?> shapes = reader.getShapesForLayer(0);
        // An iterator started at size() returns the last shape first: feature ids 1 and then 0.
        ListIterator<?> it = shapes.listIterator(shapes.size());
        assertEquals(1, ((LayerFeatureKey) it.previous()).getFeatureId());
        assertEquals(0, ((LayerFeatureKey) it.previous()).getFeatureId());
        assertFalse(it.hasPrevious());
        reader.close();
    }

    @Test
    void allThreeReadersReadTheMap() throws Exception {
        String path = writeBasins(dir).getPath();
        IVectorDataReader[] readers = {VectorDataFactory.getGeoDataProcessor(path), new ShapefileDataReader(path, false),
            new ShapefileReader2(path)};
        for (IVectorDataReader reader : readers) {
            assertEquals(1, reader.getLayerCount());
            assertEquals(2, reader.getShapeCountForLayer(0));
            // The rectangle is given as x, y, width, height: -100 to -97 and 35 to 36.
            assertEquals(new Rectangle2D.Double(-100, 35, 3, 1), reader.getMapExtents());
            Object second = reader.getShapeForLayer(0, 1);
            assertEquals(IVectorDataReader.SHAPETYPE.polygon, reader.getShapeType(second));
            assertEquals("B", reader.getShapeMetadataAsMap(second).get("NAME"));
            // One ring of 5 points, the closing point repeating the first.
            List<List<Point2D>> rings = reader.getShapeCoords(second, null, true);
            assertEquals(1, rings.size());
            assertEquals(5, rings.get(0).size());
            assertEquals(new Rectangle2D.Double(-98, 35, 1, 1), reader.getShapeExtents(second));
            // The data are already lon/lat, so the lon/lat extents equal the raw ones.
            assertEquals(-97, reader.getMapExtentsLL().getMaxX(), 1e-9);
            reader.close();
        }
    }

    @Test
    void readerWithNoRawConverterTakesItsDataAsLatLon() throws Exception {
        ShapefileVectorReader reader = new ShapefileVectorReader(writeBasins(dir).getPath(), false);
        // With no raw converter, the stored coordinates are returned as lon/lat unchanged, in
        // their stored order.
        reader.setRawDataCoordinateConverter(null);
        assertEquals(List.of(new Point2D.Double(-98, 35), new Point2D.Double(-98, 36), new Point2D.Double(-97, 36),
                new Point2D.Double(-97, 35), new Point2D.Double(-98, 35)), reader.getShapeCoordsAsLL(1, null, true).get(0));
        reader.close();
    }

    /** A closed one-degree square in lon/lat with its lower left corner at (lon, 40). */
    static GeoreferencedPolygon<ILatLonPoint> square(double lon) {
        GeoreferencedPolygon<ILatLonPoint> polygon = new GeoreferencedPolygon<>(List.of(new LatLonPoint(lon, 40),
                new LatLonPoint(lon, 41), new LatLonPoint(lon + 1, 41), new LatLonPoint(lon + 1, 40), new LatLonPoint(lon, 40)), "sq");
        polygon.setProjection(GeotoolsCoordinateConverter.getCoordinateConverter(WGS84));
        return polygon;
    }

    @Test
    void readerOfAStoreReopensItsFileOnceTheStoreIsReleased() throws Exception {
        ShapefileDataReader reader = new ShapefileDataReader(new ShapefileDataStore(writeBasins(dir).toURI().toURL()), true);
        // After the store is released, the count is still read correctly, so the reader opens the
        // file again.
        ShapefileDataReader.releaseStore(reader);
        assertEquals(2, reader.getShapeCountForLayer(0));
    }

    @Test
    void writerCreatesAndExtendsAShapefile() throws Exception {
        String path = dir.resolve("drawn.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(path);
        writer.addPolygon(square(-90), Map.of("Name", "North"));
        writer.saveFiles();
        // A writer on an existing path appends to it; the first writer created the file.
        writer = new ShapefileVectorWriter(path);
        writer.addPolygon(square(-88), Map.of("Name", "South"));
        writer.saveFiles();

        ShapefileVectorReader reader = new ShapefileVectorReader(path, false);
        assertEquals(2, reader.getShapeCountForLayer(0));
        // The squares at -90 and -88 give extents of -90 to -87, a width of 3.
        assertEquals(new Rectangle2D.Double(-90, 40, 3, 1), reader.getMapExtents());
        Map<String, Object> second = reader.getShapeMetadataAsMap(1);
        // OBJECTID starts at 1, so the second feature gets 2; the "Name" key passed in comes back
        // as NAME, the perimeter of the unit square is 4 and its area is 1.
        assertEquals(2, second.get("OBJECTID"));
        assertEquals("South", second.get("NAME"));
        assertEquals(4.0, second.get("SHAPE_LENG"));
        assertEquals(1.0, second.get("SHAPE_AREA"));
        assertEquals(new Rectangle2D.Double(-88, 40, 1, 1), reader.getShapeExtents(1));
        assertEquals(-87, reader.getMapExtentsLL().getMaxX(), 1e-9);
        reader.close();
    }

    @Test
    void featuresAreReadBackwardAsWellAsForward() throws Exception {
        String path = dir.resolve("three.shp").toString();
        ShapefileVectorWriter writer = new ShapefileVectorWriter(path);
        for (int i = 0; i < 3; i++) {
            writer.addPolygon(square(-90 + 2 * i), Map.of("Name", "S" + i));
        }
        writer.saveFiles();
        ShapefileDataReader reader = new ShapefileDataReader(path, false);
        // Index 2 is read before index 1, so the reader must be able to move backwards.
        assertEquals("S2", reader.getShapeMetadataAsMap(reader.getShapeForLayer(0, 2)).get("NAME"));
        assertEquals("S1", reader.getShapeMetadataAsMap(reader.getShapeForLayer(0, 1)).get("NAME"));
        reader.close();
    }

    @Test
    void readerOfAMapReloadsItsFileOnceTheCacheIsCleared() throws Exception {
        ShapefileReader2 reader = new ShapefileReader2(new AiShapeMap(writeBasins(dir).getPath()));
        // After the caches are cleared, the count is still read correctly, so the reader loads the
        // file again.
        ShapefileReader2.clearCaches();
        assertEquals(2, reader.getShapeCountForLayer(0));
    }

    @Test
    void shapefileMaskGivesTheReadExtents() throws Exception {
        ExtentsReadConstraint constraint = new ExtentsReadConstraint();
        constraint.setSubImageConstraintActive(true);
        // With custom extents off, the box comes from the shapefiles in the mask list.
        constraint.setCustomExtents(false);
        constraint.setShapefileName(0, writeBasins(dir).getPath());
        MinMaxBox box = constraint.getRectConstraintForRead(null);
        // The box equals the basins' extents, -100 to -97 by 35 to 36.
        assertEquals(-100, box.min().getX(), 1e-6);
        assertEquals(35, box.min().getY(), 1e-6);
        assertEquals(-97, box.max().getX(), 1e-6);
        assertEquals(36, box.max().getY(), 1e-6);
    }

    @Test
    void segmentsOfAPolygonWithAHoleAreItsRings() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        // A 0..10 square with a hole from 2 to 4.
        Geometry polygon = gf.createPolygon(gf.createLinearRing(new Coordinate[] {new Coordinate(0, 0), new Coordinate(0, 10),
            new Coordinate(10, 10), new Coordinate(10, 0), new Coordinate(0, 0)}), new LinearRing[] {gf.createLinearRing(
            new Coordinate[] {new Coordinate(2, 2), new Coordinate(4, 2), new Coordinate(4, 4), new Coordinate(2, 4), new Coordinate(2, 2)})});
        File shp = dir.resolve("holed.shp").toFile();
        try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
                FileChannel x = new RandomAccessFile(dir.resolve("holed.shx").toFile(), "rw").getChannel()) {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // The length is again the polygon's encoded length plus 8 bytes for its record header.
            writer.writeHeaders(polygon.getEnvelopeInternal(), ShapeType.POLYGON, 1, 8 + ShapeType.POLYGON.getShapeHandler(gf).getLength(polygon));
            writer.writeGeometry(polygon);
            writer.close();
        }
        Files.writeString(dir.resolve("holed.prj"), WGS84);
        ShapefileVectorReader reader = new ShapefileVectorReader(shp.getPath(), false);
        // Segments are rings: the outer ring and the hole make 2.
        assertEquals(2, reader.getShapeSegmentCount(0));
        List<Point2D> outer = reader.getShapeSegmentCoords(0, 0, null, true);
        assertEquals(5, outer.size());
        // Index 2 is (10, 10), so the outer ring keeps its written order of (0, 0), (0, 10), (10,
        // 10).
        assertEquals(new Point2D.Double(10, 10), outer.get(2));
        assertEquals(List.of(new Point2D.Double(2, 2), new Point2D.Double(4, 2), new Point2D.Double(4, 4), new Point2D.Double(2, 4),
                new Point2D.Double(2, 2)), reader.getShapeSegmentCoords(0, 1, null, true));
        reader.close();
    }

    @Test
    void maskExtentsFollowTheShapefileList() throws Exception {
        ExtentsReadConstraint constraint = new ExtentsReadConstraint();
        constraint.setSubImageConstraintActive(true);
        constraint.setCustomExtents(false);
        constraint.setShapefileName(0, writeBasins(dir).getPath());
        assertEquals(-97, constraint.getRectConstraintForRead(null).max().getX(), 1e-6);
        ShapefileVectorWriter writer = new ShapefileVectorWriter(dir.resolve("drawn.shp").toString());
        writer.addPolygon(square(-90), Map.of("Name", "North"));
        writer.saveFiles();
        // an added shapefile widens the box, and one removed from the panel's list narrows it again
        constraint.setShapefileName(-1, dir.resolve("drawn.shp").toString());
        // The drawn square's top at 41 now bounds the box.
        assertEquals(41, constraint.getRectConstraintForRead(null).max().getY(), 1e-6);
        // The test relies on the returned list being live: removing the entry changes the next
        // computed box back to a top of 36.
        constraint.getShapefilesForMasking().remove(1);
        assertEquals(36, constraint.getRectConstraintForRead(null).max().getY(), 1e-6);
    }
}
