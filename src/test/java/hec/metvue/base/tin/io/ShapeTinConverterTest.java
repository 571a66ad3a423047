/*
 * Checks ShapeTinConverter.Shape2Tin, which turns the polygons of a shapefile into TIN points
 * whose z is the value of a named attribute column. The test writes a two-polygon shapefile with
 * the GeoTools writers (.shp, .shx, .dbf and a geographic .prj), reads it through
 * ShapefileVectorReader and converts it. It then checks the point count, the duplicate closing
 * vertices, each point's value and the triangle count. A last check covers the message for a
 * column that does not exist.
 */
package hec.metvue.base.tin.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.geo.io.ShapefileVectorReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A shapefile layer turned into a TIN: the vertices of each shape carry its value column.
 */
class ShapeTinConverterTest
{
    @TempDir
    Path dir;

    @Test
    void polygonVerticesTakeTheirShapesValue() throws Exception
    {
        GeometryFactory gf = new GeometryFactory();
        Geometry[] squares = new Geometry[2];
        for (int i = 0; i < 2; i++)
        {
            // Unit squares at lon -100 and -98, each spanning lat 35 to 36, leave a one-degree gap
            // between them.
            double x = -100 + 2 * i;
            // A linear ring must close, so the first coordinate is repeated at the end, giving
            // five vertices per square.
            squares[i] = gf.createPolygon(gf.createLinearRing(new Coordinate[] {new Coordinate(x, 35), new Coordinate(x + 1, 35),
                new Coordinate(x + 1, 36), new Coordinate(x, 36), new Coordinate(x, 35)}), null);
        }
        try (FileChannel s = new RandomAccessFile(dir.resolve("v.shp").toFile(), "rw").getChannel();
                FileChannel x = new RandomAccessFile(dir.resolve("v.shx").toFile(), "rw").getChannel())
        {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // The headers take the bounding envelope of both squares, the shape type and the
            // record count before any geometry is written.
            writer.writeHeaders(new Envelope(-100, -97, 35, 36), ShapeType.POLYGON, 2, 2 * (8 + 128));
            writer.writeGeometry(squares[0]);
            writer.writeGeometry(squares[1]);
            // The writer is closed inside the try, so it finishes before the try block closes the
            // two channels.
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        // One numeric column, VALUE, with width 8 and 2 decimals. Records follow the shape order,
        // so square 0 gets 1.5 and square 1 gets 3.0.
        header.addColumn("VALUE", 'N', 8, 2);
        header.setNumRecords(2);
        DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(dir.resolve("v.dbf").toFile(), "rw").getChannel());
        dbf.write(new Object[] {1.5});
        dbf.write(new Object[] {3.0});
        dbf.close();
        Files.writeString(dir.resolve("v.prj"), "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,"
                + "298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]");
        // Only the .shp path is given; the VALUE column and the projection come from the files
        // that share its base name.
        ShapefileVectorReader reader = new ShapefileVectorReader(dir.resolve("v.shp").toString(), false);

        ITINGrid tin = ShapeTinConverter.Shape2Tin(reader, "VALUE", new Geographic(), Double.NaN, Double.NaN);

        // the rings' closing points come in twice and are marked as duplicates
        assertEquals(10, tin.getTinPoints().size());
        // Two squares of five vertices give 10 points. Each ring's repeated closing point stays in
        // the list but is flagged DeletedDuplicateXY, so 2 points are flagged.
        assertEquals(2, tin.getTinPoints().stream().filter(p -> p.getPointStatus() == ITINPoint.POINTSTATUS.DeletedDuplicateXY).count());
        for (ITINPoint p : tin.getTinPoints())
        {
            // The squares split at lon -98.5: the west square spans -100 to -99 and the east
            // square -98 to -97.
            assertEquals(p.getLon() < -98.5 ? 1.5 : 3.0, p.getZ(), 1e-9);
        }
        // All eight distinct points lie on the outline of the whole set, so a triangulation has
        // 2·8 − 8 − 2 = 6 triangles: two per square and two bridging the gap.
        assertEquals(6, tin.getTriangles().size());
        // The file has no DEPTH column, so the conversion fails with a message that names the
        // column.
        Exception ex = assertThrows(Exception.class,
                () -> ShapeTinConverter.Shape2Tin(reader, "DEPTH", new Geographic(), Double.NaN, Double.NaN));
        assertEquals("Cannot find the column DEPTH (case insensitive) in the shape file", ex.getMessage());
    }
}
