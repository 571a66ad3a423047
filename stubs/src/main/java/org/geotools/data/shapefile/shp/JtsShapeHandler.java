// Stand-in for GeoTools' point, multipoint, line and polygon handlers (gt-shapefile): ESRI shapes to and from JTS.
package org.geotools.data.shapefile.shp;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads points as Point, multipoints as MultiPoint, lines as MultiLineString and polygons as MultiPolygon
 * (clockwise rings are shells, counter-clockwise rings holes of the shell that holds them); writes them back.
 */
class JtsShapeHandler implements ShapeHandler {
    private final ShapeType type;
    private final GeometryFactory factory;

    JtsShapeHandler(ShapeType type, GeometryFactory factory) {
        this.type = type;
        this.factory = factory;
    }

    @Override
    public ShapeType getShapeType() {
        return type;
    }

    @Override
    public Object read(ByteBuffer buffer, ShapeType recordType, boolean flatGeometry) {
        if (recordType == ShapeType.NULL) {
            // A null shape gives null here, while GeoTools' line and polygon handlers give an
            // empty geometry of their type.
            return null;
        }
        if (recordType.isPointType()) {
            Coordinate c = new Coordinate(buffer.getDouble(), buffer.getDouble());
            if (recordType.hasZ() && !flatGeometry) {
                c.z = buffer.getDouble();
            }
            return factory.createPoint(c);
        }
        buffer.position(buffer.position() + 32); // bounding box
        int numParts = recordType.isMultiPointType() ? 1 : buffer.getInt();
        int numPoints = buffer.getInt();
        int[] parts = new int[numParts + 1];
        for (int i = 0; i < numParts && !recordType.isMultiPointType(); i++) {
            parts[i] = buffer.getInt();
        }
        parts[numParts] = numPoints;
        Coordinate[] coords = new Coordinate[numPoints];
        for (int i = 0; i < numPoints; i++) {
            coords[i] = new Coordinate(buffer.getDouble(), buffer.getDouble());
        }
        if (recordType.hasZ() && !flatGeometry) {
            buffer.position(buffer.position() + 16);
            for (Coordinate c : coords) {
                c.z = buffer.getDouble();
            }
        }
        if (recordType.isMultiPointType()) {
            return factory.createMultiPoint(coords);
        }
        List<Coordinate[]> rings = new ArrayList<>(numParts);
        for (int i = 0; i < numParts; i++) {
            Coordinate[] part = new Coordinate[parts[i + 1] - parts[i]];
            System.arraycopy(coords, parts[i], part, 0, part.length);
            rings.add(part);
        }
        if (recordType.isLineType()) {
            LineString[] lines = new LineString[rings.size()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = factory.createLineString(rings.get(i));
            }
            return factory.createMultiLineString(lines);
        }
        return buildPolygons(rings);
    }

    private Geometry buildPolygons(List<Coordinate[]> rings) {
        List<LinearRing> shells = new ArrayList<>();
        List<LinearRing> holes = new ArrayList<>();
        for (Coordinate[] ring : rings) {
            if (ring.length < 4) {
                continue;
            }
            if (!ring[0].equals2D(ring[ring.length - 1])) {
                Coordinate[] closed = new Coordinate[ring.length + 1];
                System.arraycopy(ring, 0, closed, 0, ring.length);
                closed[ring.length] = new Coordinate(ring[0]);
                ring = closed;
            }
            (CGAlgorithms.isCCW(ring) ? holes : shells).add(factory.createLinearRing(ring));
        }
        if (shells.isEmpty()) {
            shells.addAll(holes);
            holes.clear();
        }
        List<List<LinearRing>> holesOfShell = new ArrayList<>();
        for (int i = 0; i < shells.size(); i++) {
            holesOfShell.add(new ArrayList<>());
        }
        for (LinearRing hole : holes) {
            // A hole that lies inside no shell falls to the first shell (index 0), and the first
            // shell that holds a hole wins. GeoTools instead picks the smallest shell that holds
            // the hole and turns a hole inside no shell into a shell of its own.
            int found = 0;
            for (int i = 0; i < shells.size(); i++) {
                Polygon shell = factory.createPolygon(shells.get(i), null);
                if (shell.getEnvelopeInternal().contains(hole.getEnvelopeInternal())
                        && CGAlgorithms.isPointInRing(hole.getCoordinateN(0), shells.get(i).getCoordinates())) {
                    found = i;
                    break;
                }
            }
            holesOfShell.get(found).add(hole);
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = factory.createPolygon(shells.get(i), holesOfShell.get(i).toArray(new LinearRing[0]));
        }
        return factory.createMultiPolygon(polygons);
    }

    /** The parts written for a geometry: shells clockwise and holes counter-clockwise for polygons. */
    private List<Coordinate[]> parts(Geometry g) {
        List<Coordinate[]> parts = new ArrayList<>();
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry member = g.getGeometryN(i);
            if (member instanceof Polygon) {
                Polygon p = (Polygon) member;
                parts.add(oriented(p.getExteriorRing().getCoordinates(), false));
                for (int h = 0; h < p.getNumInteriorRing(); h++) {
                    parts.add(oriented(p.getInteriorRingN(h).getCoordinates(), true));
                }
            } else {
                parts.add(member.getCoordinates());
            }
        }
        return parts;
    }

    private static Coordinate[] oriented(Coordinate[] ring, boolean ccw) {
        if (CGAlgorithms.isCCW(ring) != ccw) {
            Coordinate[] reversed = new Coordinate[ring.length];
            for (int i = 0; i < ring.length; i++) {
                reversed[i] = ring[ring.length - 1 - i];
            }
            return reversed;
        }
        return ring;
    }

    @Override
    public int getLength(Object geometry) {
        if (geometry == null) {
            return 4;
        }
        Geometry g = (Geometry) geometry;
        int numPoints = g.getNumPoints();
        int zm = type.hasZ() ? 16 + 8 * numPoints : 0;
        zm += type.hasM() ? 16 + 8 * numPoints : 0;
        if (type.isPointType()) {
            return 20 + (type.hasZ() ? 8 : 0) + (type.hasM() ? 8 : 0);
        }
        if (type.isMultiPointType()) {
            return 40 + 16 * numPoints + zm;
        }
        return 44 + 4 * parts(g).size() + 16 * numPoints + zm;
    }

    @Override
    public void write(ByteBuffer buffer, Object geometry) {
        Geometry g = (Geometry) geometry;
        if (type.isPointType()) {
            Coordinate c = ((Point) g).getCoordinate();
            buffer.putDouble(c.x).putDouble(c.y);
            if (type.hasZ()) {
                buffer.putDouble(Double.isNaN(c.z) ? 0 : c.z);
            }
            if (type.hasM()) {
                buffer.putDouble(0);
            }
            return;
        }
        Envelope e = g.getEnvelopeInternal();
        buffer.putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
        List<Coordinate[]> parts = type.isMultiPointType() ? List.<Coordinate[]>of(g.getCoordinates()) : parts(g);
        List<Coordinate> all = new ArrayList<>();
        if (!type.isMultiPointType()) {
            buffer.putInt(parts.size());
        }
        for (Coordinate[] part : parts) {
            all.addAll(List.of(part));
        }
        buffer.putInt(all.size());
        int start = 0;
        for (Coordinate[] part : parts) {
            if (!type.isMultiPointType()) {
                buffer.putInt(start);
            }
            start += part.length;
        }
        for (Coordinate c : all) {
            buffer.putDouble(c.x).putDouble(c.y);
        }
        if (type.hasZ()) {
            double min = Double.NaN, max = Double.NaN;
            for (Coordinate c : all) {
                min = Double.isNaN(min) || c.z < min ? c.z : min;
                max = Double.isNaN(max) || c.z > max ? c.z : max;
            }
            buffer.putDouble(Double.isNaN(min) ? 0 : min).putDouble(Double.isNaN(max) ? 0 : max);
            for (Coordinate c : all) {
                buffer.putDouble(Double.isNaN(c.z) ? 0 : c.z);
            }
        }
        if (type.hasM()) {
            buffer.putDouble(0).putDouble(0);
            for (int i = 0; i < all.size(); i++) {
                buffer.putDouble(0);
            }
        }
    }
}
