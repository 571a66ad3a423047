/*
 * Exercises reading and writing vector files in a JUnit temporary directory. One test writes a
 * single 2x2 polygon with GeoTools' ShapefileWriter and reads it back through GeometryReader. The
 * other tests fill a PolygonOverlapContainer by hand and turn it into features with
 * BasinAverageBuilder. They check the attributes built from its metadata and areas, in one case
 * after a GeoJSON write and read. The union data and the raw basin data feed different attributes,
 * and the tests give them different areas so they can be told apart.
 */
package hec.metvue.util.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.metvue.util.geo.io.GeoJsonWriter;
import hec.metvue.util.geo.io.GeometryReader;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.READ;
import static java.nio.file.StandardOpenOption.WRITE;

import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.feature.simple.SimpleFeature;

/** Geometries read from a shapefile; basin averages become features, are written as GeoJSON and read back. */
class GeometryFilesTest {

    /**
     * JUnit creates and deletes this directory for each test, so written files never collide
     * between runs.
     */
    @TempDir
    Path dir;

    @Test
    void readsGeometriesFromShapefile() throws Exception {
        Geometry square = new GeometryFactory().createPolygon(new Coordinate[]{
                new Coordinate(0, 0), new Coordinate(0, 2), new Coordinate(2, 2), new Coordinate(2, 0), new Coordinate(0, 0)});
        File shp = dir.resolve("basin.shp").toFile();
        // The .shx index is written next to the .shp. Both channels close at the end of the block,
        // so the reader sees complete files.
        try (FileChannel shpChannel = FileChannel.open(shp.toPath(), CREATE, WRITE, READ);
             FileChannel shxChannel = FileChannel.open(dir.resolve("basin.shx"), CREATE, WRITE, READ)) {
            ShapefileWriter writer = new ShapefileWriter(shpChannel, shxChannel);
            // The record size counts the shape's content plus the 8-byte header that begins each
            // shapefile record.
            int length = 8 + ShapeType.POLYGON.getShapeHandler(new GeometryFactory()).getLength(square);
            writer.writeHeaders(square.getEnvelopeInternal(), ShapeType.POLYGON, 1, length);
            writer.writeGeometry(square);
        }
        List<Geometry> geometries = GeometryReader.getGeometriesFromShapefile(shp.getPath());
        assertEquals(1, geometries.size());
        // The ring (0,0)-(0,2)-(2,2)-(2,0) encloses an area of 4.
        assertEquals(4.0, geometries.get(0).getArea(), 1e-12);
    }

    @Test
    void basinAveragesRoundTripThroughGeoJson() throws Exception {
        Geometry region = new GeometryFactory().createPolygon(new Coordinate[]{
                new Coordinate(0, 0), new Coordinate(0, 1), new Coordinate(1, 1), new Coordinate(1, 0), new Coordinate(0, 0)});
        PolygonOverlapContainer result = new PolygonOverlapContainer();
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("NAME", "Upper Creek");
        result.setPolygonMetaData(attributes);
        PolygonGeometryData union = new PolygonGeometryData();
        union.setAvgZ(2);
        union.setArea(3);
        result.setTinPolyUnionGeometryData(union);
        PolygonGeometryData basin = new PolygonGeometryData();
        basin.setArea(4);
        result.setRawPolygonGeometryData(basin);

        // The region geometry becomes the feature's geometry, not the areas stored in the
        // container, so its area stays 1 while the data hold 3 and 4.
        FeatureCollection features = BasinAverageBuilder.create(List.of(result), List.of(region));
        File file = dir.resolve("basins.geojson").toFile();
        // A null first argument is accepted, and the write reports success by returning true.
        assertTrue(GeoJsonWriter.writeFeatureCollectionToGeoJSON(null, features, file.getPath()));

        try (FeatureIterator<SimpleFeature> it = GeometryReader.getFeatureCollection(file.getPath()).features()) {
            SimpleFeature feature = it.next();
            // The "NAME" metadata entry is read into the "subbasin" attribute.
            assertEquals("Upper Creek", feature.getAttribute("subbasin"));
            // Volume multiplies the union's average z by the raw basin area, not the union area: 2
            // * 4 * 640 / 12 ≈ 426.67.
            assertEquals(2 * 4 * 640.0 / 12, ((Number) feature.getAttribute("volume")).doubleValue(), 1e-9);
            assertEquals(1.0, ((Geometry) feature.getDefaultGeometry()).getArea(), 1e-12);
        }
    }

    @Test
    void basinAverageHoldsBasinAndIntersectedArea() throws Exception {
        PolygonOverlapContainer result = new PolygonOverlapContainer();
        result.setPolygonMetaData(new HashMap<>(Map.of("NAME", "Upper Creek")));
        PolygonGeometryData union = new PolygonGeometryData();
        union.setArea(3);
        result.setTinPolyUnionGeometryData(union);
        PolygonGeometryData basin = new PolygonGeometryData();
        basin.setArea(4);
        result.setRawPolygonGeometryData(basin);
        try (FeatureIterator<SimpleFeature> it = BasinAverageBuilder.create(List.of(result),
                List.of(new GeometryFactory().createPoint(new Coordinate(0, 0)))).features()) {
            SimpleFeature feature = it.next();
            // assertEquals on boxed values needs these attributes stored as Double. "area" takes
            // the raw basin area 4 and "intersectedArea" takes the union area 3.
            assertEquals(4.0, feature.getAttribute("area"));
            assertEquals(3.0, feature.getAttribute("intersectedArea"));
        }
    }
}
