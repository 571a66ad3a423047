/*
 * Writes a small two-line shapefile (shp, shx, and a dbf with a NAME column) and reads it into a
 * StreamAlignment, either from a ShapeSource on its path or from a loaded AiShapeMap. "Main" runs
 * from (0,100) down to (0,40) and then east to (80,40), 60 + 80 = 140 long. "Fork" runs from
 * (200,40) west to (80,40), where the two lines meet.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import hec.map.aishape.AiShapeMap;
import hec.map.importer.ShapeSource;
import hec.model.StreamAlignment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The workspace's stream network (its manager "stream.align") is read from the lines of stream.align.shp: a reach a
 * line, its stations from its length when the file gives none, a junction where two reaches meet.
 */
public class StreamAlignmentReadTest {
    @Test
    void reachesAndTheirJunctionAreReadFromTheLines(@TempDir File dir) throws Exception {
        // Both reaches take their names from the dbf rows, in shape order.
        StreamAlignment alignment = ClientWorkspace.readStreamAlignment(new ShapeSource(writeLines(dir).getPath()));
        assertEquals(2, alignment.getStreamElements().size());
        // The first point of Main gets station 140, the whole length, so stations fall along the
        // line and reach 0 at (80,40).
        assertEquals(140, alignment.findReach("Main").getStationByCoord(0), 1e-9);
        // Station 100 lies 40 along from the first point, on the leg from (0,100) down to (0,40),
        // so n is 100 - 40 = 60.
        assertEquals(60, alignment.findReach("Main").getLocationByStation(100).n, 1e-9);
        assertEquals(1, alignment.getJunctions().size());
        // The junction is at the shared end (80,40), so e is 80.
        assertEquals(80, alignment.getJunctions().get(0).getLocation().e, 1e-9);
    }

    /** The sample's Import Stream Alignment picks the file with ShapeFileSourceSelector, which hands on the map read. */
    @Test
    void aLoadedShapeMapIsItsOwnSource(@TempDir File dir) throws Exception {
        AiShapeMap map = new AiShapeMap(writeLines(dir).getPath());
        map.load();
        // 3 is the shapefile type for the ARC lines written by writeLines.
        assertEquals(3, map.getType());
        // The shapes keep file order, so index 1 is the second line, whose NAME is "Fork".
        assertEquals("Fork", map.getFieldValue(map.getShapes().get(1), "NAME"));
        // The loaded map is passed straight to readStreamAlignment as its source and gives the
        // same junction.
        assertEquals(1, ClientWorkspace.readStreamAlignment(map).getJunctions().size());
    }

    /**
     * Writes stream.align.shp, .shx and .dbf into dir and returns the .shp file; it is public and
     * static, so other classes can call it without an instance.
     */
    public static File writeLines(File dir) throws Exception {
        GeometryFactory gf = new GeometryFactory();
        File shp = new File(dir, "stream.align.shp");
        try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
                FileChannel x = new RandomAccessFile(new File(dir, "stream.align.shx"), "rw").getChannel()) {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // The header's envelope covers both lines (x 0 to 200, y 0 to 100) and declares 2
            // records.
            writer.writeHeaders(new Envelope(0, 200, 0, 100), ShapeType.ARC, 2, 8 + 2 * 104);
            // Each reach is written as a multi-line string with a single part.
            writer.writeGeometry(gf.createMultiLineString(new LineString[] {gf.createLineString(
                    new Coordinate[] {new Coordinate(0, 100), new Coordinate(0, 40), new Coordinate(80, 40)})}));
            writer.writeGeometry(gf.createMultiLineString(new LineString[] {gf.createLineString(
                    new Coordinate[] {new Coordinate(200, 40), new Coordinate(80, 40)})}));
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        header.addColumn("NAME", 'C', 10, 0);
        // The record count is set before writing, matching the two rows written below.
        header.setNumRecords(2);
        DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(new File(dir, "stream.align.dbf"), "rw")
                .getChannel());
        dbf.write(new Object[] {"Main"});
        dbf.write(new Object[] {"Fork"});
        dbf.close();
        return shp;
    }
}
