// Stand-in for the HEC map library's AiShapeMap: a shapefile map loaded into memory (read through the GeoTools stand-in).
package hec.map.aishape;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import hec.map.MapIdentifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.importer.ShapeSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

/** The shapes, attribute columns and extent of one shapefile, read by load(). */
public class AiShapeMap extends ShapeSource {
    /** Finds the file to read for a map path. */
    public interface FileOpener {
        File getFile(String path) throws IOException;
    }

    private final MapIdentifier mapIdentifier;
    private FileOpener fileOpener = File::new;
    private final List<AiShapeObject> shapes = new ArrayList<>();
    private final List<AiShapeFieldDescriptor> fieldDescriptors = new ArrayList<>();
    private WorldRect extent = new WorldRect();
    private int type;
    private CoordinateReferenceSystem crs;

    public AiShapeMap(String path) {
        this(new MapIdentifier(path));
    }

    public AiShapeMap(MapIdentifier mapIdentifier) {
        this.mapIdentifier = mapIdentifier;
    }

    public void setFileOpener(FileOpener fileOpener) {
        this.fileOpener = fileOpener;
    }

    /** Reads the shapes and attributes of the file. */
    public void load() throws IOException {
        ShapefileDataStore store = new ShapefileDataStore(fileOpener.getFile(mapIdentifier.getPath()).toURI().toURL());
        SimpleFeatureSource source = store.getFeatureSource(store.getTypeNames()[0]);
        List<AiShapeObject> read = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<AiShapeFieldDescriptor> descriptors = new ArrayList<>();
        for (AttributeDescriptor descriptor : source.getSchema().getAttributeDescriptors()) {
            if (!(descriptor instanceof GeometryDescriptor)) {
                names.add(descriptor.getLocalName());
                Class<?> binding = descriptor.getBinding();
                descriptors.add(new AiShapeFieldDescriptor(descriptor.getLocalName(),
                        Number.class.isAssignableFrom(binding) ? 'N' : 'C', 0, 0));
            }
        }
        try (FeatureIterator<SimpleFeature> it = source.getFeatures().features()) {
            while (it.hasNext()) {
                SimpleFeature feature = it.next();
                Field[] fields = new Field[names.size()];
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = new Field(feature.getAttribute(names.get(i)));
                }
                Geometry g = (Geometry) feature.getDefaultGeometry();
                if (g != null) {
                    read.add(toShape(g, new Attribute(fields)));
                }
            }
        }
        Envelope e = source.getBounds();
        store.dispose();
        shapes.clear();
        shapes.addAll(read);
        fieldDescriptors.clear();
        fieldDescriptors.addAll(descriptors);
        type = read.isEmpty() ? 0 : read.get(0) instanceof AiShapePoint ? 1 : read.get(0) instanceof AiShapeArc ? 3
                : read.get(0) instanceof AiShapePolygon ? 5 : 8;
        extent = new WorldRect(e.getMinX(), e.getMaxY(), e.getMaxX(), e.getMinY());
    }

    private static AiShapeObject toShape(Geometry g, Attribute attribute) {
        Envelope e = g.getEnvelopeInternal();
        WorldRect rect = new WorldRect(e.getMinX(), e.getMaxY(), e.getMaxX(), e.getMinY());
        if (g instanceof Point) {
            return new AiShapePoint(new WorldPt(g.getCoordinate().x, g.getCoordinate().y), attribute);
        }
        if (g.getDimension() == 0) {
            List<WorldPt> points = new ArrayList<>();
            for (Coordinate c : g.getCoordinates()) {
                points.add(new WorldPt(c.x, c.y));
            }
            return new AiShapeMultiPoint(points, rect, attribute);
        }
        if (g.getDimension() == 1) {
            Vector<WorldLine> lines = new Vector<>();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                WorldLine line = new WorldLine();
                addPoints(line.pts, (LineString) g.getGeometryN(i));
                lines.add(line);
            }
            return new AiShapeArc(lines, rect, attribute);
        }
        Vector<WorldRegion> regions = new Vector<>();
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Polygon p = (Polygon) g.getGeometryN(i);
            for (int r = -1; r < p.getNumInteriorRing(); r++) {
                WorldRegion region = new WorldRegion();
                addPoints(region.pts, r < 0 ? p.getExteriorRing() : p.getInteriorRingN(r));
                regions.add(region);
            }
        }
        return new AiShapePolygon(regions, rect, attribute);
    }

    private static void addPoints(Vector<WorldPt> pts, LineString line) {
        for (Coordinate c : line.getCoordinates()) {
            pts.add(new WorldPt(c.x, c.y));
        }
    }

    public MapIdentifier getMapIdentifier() {
        return mapIdentifier;
    }

    /** The map's name: the file name without its extension. */
    public String getName() {
        String name = mapIdentifier.getFile().getName();
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public List<AiShapeObject> getShapes() {
        return shapes;
    }

    /** The attribute columns (their toString is their name). */
    public List<AiShapeFieldDescriptor> getFieldDescriptors() {
        return fieldDescriptors;
    }

    /** The shape type code of the shapes read: 1 points, 3 lines, 5 areas, 8 multi-points; 0 if none. */
    public int getType() {
        return type;
    }

    /** The coordinate system writeData writes (as the .prj file); null for none. */
    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    /**
     * Writes the shapes, of the shape type code, with the attribute columns and rows, to the map's file.
     *
     * @throws java.io.UncheckedIOException if the files cannot be written
     */
    public void writeData(int shapeType, List<?> fieldDescriptors, List<?> shapes, List<?> attributes) {
        try {
            write(shapeType, fieldDescriptors, shapes, attributes);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private void write(int shapeType, List<?> fieldDescriptors, List<?> shapes, List<?> attributes) throws IOException {
        AiShapeWriter writer = new AiShapeWriter();
        writer.setIdentifier(new hec.io.Identifier(mapIdentifier.getPath()));
        writer.setShapeType(shapeType);
        writer.setCoordinateReferenceSystem(crs);
        writer.init(fieldDescriptors);
        for (int i = 0; i < shapes.size(); i++) {
            writer.appendShape((AiShapeObject) shapes.get(i), (Attribute) attributes.get(i));
        }
        writer.closeFiles();
    }

    public WorldRect getExtent() {
        return extent;
    }
}
