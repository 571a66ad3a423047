// Stand-in for the HEC map library's AiShapeWriter: writes shapes and their attributes to a shapefile (through the GeoTools stand-in).
package hec.map.aishape;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;

import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.vrt.SimpleFileOpeners;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeHandler;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;

/**
 * Collects shapes and their attribute rows, then writes the .shp, .shx and .dbf files (and the .prj of the
 * coordinate system, if one is set) of the shapefile the identifier names; the file opener creates the files.
 */
public class AiShapeWriter {
    private FileOpener fileOpener = new SimpleFileOpeners();
    private Identifier identifier;
    private int shapeType;
    private List<?> fieldDescriptors = new ArrayList<>();
    private CoordinateReferenceSystem crs;
    private final List<AiShapeObject> shapes = new ArrayList<>();
    private final List<Attribute> attributes = new ArrayList<>();

    public void setFileOpener(FileOpener fileOpener) {
        this.fileOpener = fileOpener;
    }

    /** The .shp file to write. */
    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    /** The shape type code: 1 points, 3 lines, 5 areas, 8 multi-points, 11 points with heights. */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    /** Starts a shapefile of the attribute columns (AiShapeFieldDescriptor). */
    public void init(List<?> fieldDescriptors) throws IOException {
        this.fieldDescriptors = new ArrayList<>(fieldDescriptors);
        shapes.clear();
        attributes.clear();
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) throws IOException {
        this.crs = crs;
    }

    public void appendShape(AiShapeObject shape, Attribute attribute) {
        shapes.add(shape);
        attributes.add(attribute);
    }

    /** Writes the files. */
    public void closeFiles() throws IOException {
        String path = identifier.getPath();
        String base = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) : path;
        GeometryFactory gf = new GeometryFactory();
        ShapeType type = ShapeType.forID(shapeType);
        ShapeHandler handler = type.getShapeHandler(gf);
        List<Geometry> geometries = new ArrayList<>();
        Envelope bounds = new Envelope();
        int length = 0;
        for (AiShapeObject shape : shapes) {
            Geometry g = toGeometry(gf, shape);
            geometries.add(g);
            bounds.expandToInclude(g.getEnvelopeInternal());
            length += 8 + handler.getLength(g);
        }
        try (FileChannel shp = channel(base + ".shp"); FileChannel shx = channel(base + ".shx")) {
            ShapefileWriter writer = new ShapefileWriter(shp, shx);
            writer.writeHeaders(bounds, type, geometries.size(), length);
            for (Geometry g : geometries) {
                writer.writeGeometry(g);
            }
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        for (Object o : fieldDescriptors) {
            AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) o;
            // a dBase text column holds at most 254 characters: a longer one is cut
            int width = d.getType() == 'C' ? Math.min(d.getLength(), 254) : d.getLength();
            header.addColumn(d.getName(), d.getType(), width, d.getDecimalCount());
        }
        header.setNumRecords(shapes.size());
        DbaseFileWriter dbf = new DbaseFileWriter(header, channel(base + ".dbf"));
        for (Attribute a : attributes) {
            Object[] row = new Object[fieldDescriptors.size()];
            for (int i = 0; i < row.length && a != null && i < a.getFields().length; i++) {
                row[i] = a.getField(i) == null ? null : a.getField(i).getValue();
            }
            dbf.write(row);
        }
        dbf.close();
        if (crs != null) {
            Files.writeString(new File(base + ".prj").toPath(), crs.toWKT());
        }
    }

    /** A channel of the file, made (or emptied) by the file opener. */
    private FileChannel channel(String path) throws IOException {
        File f = new File(path);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot replace " + path);
        }
        Identifier id = fileOpener.createFile(new Identifier(path));
        if (id == null) {
            throw new IOException("cannot create " + path);
        }
        return new RandomAccessFile(path, "rw").getChannel();
    }

    private static Geometry toGeometry(GeometryFactory gf, AiShapeObject shape) {
        if (shape instanceof AiShapePoint) {
            WorldPt p = ((AiShapePoint) shape).getWorldPt();
            return gf.createPoint(new Coordinate(p.e, p.n));
        }
        if (shape instanceof AiShapeMultiPoint) {
            List<WorldPt> pts = ((AiShapeMultiPoint) shape).getWorldPts();
            return gf.createMultiPoint(coordinates(pts, false));
        }
        if (shape instanceof AiShapeArc) {
            List<LineString> lines = new ArrayList<>();
            for (WorldLine line : ((AiShapeArc) shape).getArcLines()) {
                lines.add(gf.createLineString(coordinates(line.pts, false)));
            }
            return gf.createMultiLineString(lines.toArray(new LineString[0]));
        }
        List<LinearRing> rings = new ArrayList<>();
        for (WorldRegion region : ((AiShapePolygon) shape).getRegions()) {
            rings.add(gf.createLinearRing(coordinates(region.pts, true)));
        }
        return gf.createPolygon(rings.get(0), rings.subList(1, rings.size()).toArray(new LinearRing[0]));
    }

    /** The coordinates of the points, closed into a ring if asked and not closed yet. */
    private static Coordinate[] coordinates(List<WorldPt> pts, boolean ring) {
        List<Coordinate> c = new ArrayList<>();
        for (WorldPt p : pts) {
            c.add(new Coordinate(p.e, p.n));
        }
        if (ring && !c.isEmpty() && !c.get(0).equals2D(c.get(c.size() - 1))) {
            c.add(new Coordinate(c.get(0)));
        }
        return c.toArray(new Coordinate[0]);
    }
}
