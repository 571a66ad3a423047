/*
 * Writes a shapefile for tests: one polygon, the square from lon -105 to -104 and lat 35 to 36.
 * The .shp and .shx files come from a GeoTools ShapefileWriter, and the .dbf holds a single NAME
 * value of "Square". The .prj holds WKT declaring WGS84 geographic coordinates, so readers take
 * the values as longitude and latitude. writeSquare returns the .shp file, and the other three
 * files sit beside it with the same base name.
 */
package hec.metvue.gui.prefs.workspace;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;

/** Writes a shapefile of one one-degree square in lon/lat (WGS84) for the tests. */
public final class ShapefileFixture {

    private ShapefileFixture() {
    }

    public static File writeSquare(Path dir) throws Exception {
        GeometryFactory gf = new GeometryFactory();
        File shp = dir.resolve("square.shp").toFile();
        // Both channels are closed by the try block even if writing fails; the writer writes the
        // main file and its index together.
        try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
                FileChannel x = new RandomAccessFile(dir.resolve("square.shx").toFile(), "rw").getChannel()) {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // The header's bounds match the square, and it declares one polygon record.
            writer.writeHeaders(new Envelope(-105, -104, 35, 36), ShapeType.POLYGON, 1, 8 + 128);
            // The ring goes north, then east, then south, which is clockwise as shapefile outer
            // rings need. It repeats the first corner at the end because a JTS LinearRing must be
            // closed.
            writer.writeGeometry(gf.createPolygon(gf.createLinearRing(new Coordinate[]{new Coordinate(-105, 35),
                new Coordinate(-105, 36), new Coordinate(-104, 36), new Coordinate(-104, 35), new Coordinate(-105, 35)}), null));
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        // One character column, 10 wide, enough for "Square".
        header.addColumn("NAME", 'C', 10, 0);
        // The record count in the header must match the single row written below.
        header.setNumRecords(1);
        DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(dir.resolve("square.dbf").toFile(), "rw").getChannel());
        dbf.write(new Object[]{"Square"});
        dbf.close();
        // The WKT names WGS84 geographic coordinates in degrees, so the square is read as
        // longitude and latitude.
        Files.writeString(dir.resolve("square.prj"), "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\","
                + "6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]");
        return shp;
    }
}
