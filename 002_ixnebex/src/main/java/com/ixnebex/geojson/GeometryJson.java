/*
 * Converts JTS geometries to and from GeoJSON geometry objects for Jackson, through a Writer and a
 * Reader that share one GeometryFactory. The Writer puts the JTS geometry type name in "type" and
 * nests the coordinates by kind: one [x, y] pair for a point, an array of pairs for a line string,
 * and an array of rings for a polygon. The Reader walks the parsed tree by the same nesting. Only
 * x and y are written or read, so a z value is lost. Any other type fails with an IOException.
 */
package com.ixnebex.geojson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;

/**
 * Writes and reads JTS points, line strings and polygons as GeoJSON geometry objects.
 */
public final class GeometryJson {
    /**
     * Built with no arguments, so every geometry read gets the factory's default precision model
     * and SRID.
     */
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private GeometryJson() {
    }

    /** Writes a geometry as {"type": ..., "coordinates": ...}. */
    public static class Writer extends JsonSerializer<Geometry> {
        @Override
        public void serialize(Geometry g, JsonGenerator gen, SerializerProvider sp) throws IOException {
            gen.writeStartObject();
            gen.writeStringField("type", g.getGeometryType());
            gen.writeFieldName("coordinates");
            // A LinearRing is a LineString, so it goes through the LineString branch and is
            // written with the type "LinearRing", which the Reader does not accept.
            if (g instanceof Point) {
                writeCoordinate(gen, g.getCoordinate());
            } else if (g instanceof Polygon) {
                Polygon p = (Polygon) g;
                // The exterior ring comes first, then each hole in order, matching the Reader,
                // which takes index 0 as the shell and the rest as holes.
                gen.writeStartArray();
                writeCoordinates(gen, p.getExteriorRing().getCoordinates());
                for (int i = 0; i < p.getNumInteriorRing(); i++) {
                    writeCoordinates(gen, p.getInteriorRingN(i).getCoordinates());
                }
                gen.writeEndArray();
            } else if (g instanceof LineString) {
                writeCoordinates(gen, g.getCoordinates());
            } else {
                // Multi-geometries and collections land here. By then the object start, "type" and
                // the "coordinates" field name have already been written.
                throw new IOException("GeoJSON geometry type not written: " + g.getGeometryType());
            }
            gen.writeEndObject();
        }

        private static void writeCoordinates(JsonGenerator gen, Coordinate[] cs) throws IOException {
            gen.writeStartArray();
            for (Coordinate c : cs) {
                writeCoordinate(gen, c);
            }
            gen.writeEndArray();
        }

        private static void writeCoordinate(JsonGenerator gen, Coordinate c) throws IOException {
            gen.writeStartArray();
            gen.writeNumber(c.x);
            gen.writeNumber(c.y);
            gen.writeEndArray();
        }
    }

    /** Reads a GeoJSON Point, LineString or Polygon. */
    public static class Reader extends JsonDeserializer<Geometry> {
        @Override
        public Geometry deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
            // Reads the whole object as a tree, so "type" and "coordinates" may appear in either
            // order.
            JsonNode node = p.getCodec().readTree(p);
            // path returns a missing node instead of null, so an object with no "type" reaches the
            // default case and throws.
            String type = node.path("type").asText();
            JsonNode cs = node.path("coordinates");
            switch (type) {
                case "Point":
                    return FACTORY.createPoint(coordinate(cs));
                case "LineString":
                    return FACTORY.createLineString(coordinates(cs));
                case "Polygon":
                    LinearRing shell = FACTORY.createLinearRing(coordinates(cs.get(0)));
                    // Example: three rings give shell cs[0] and a two-element hole array of cs[1]
                    // and cs[2]. A single ring gives an empty hole array.
                    LinearRing[] holes = new LinearRing[cs.size() - 1];
                    for (int i = 1; i < cs.size(); i++) {
                        holes[i - 1] = FACTORY.createLinearRing(coordinates(cs.get(i)));
                    }
                    return FACTORY.createPolygon(shell, holes);
                default:
                    throw new IOException("GeoJSON geometry type not read: " + type);
            }
        }

        private static Coordinate[] coordinates(JsonNode array) {
            Coordinate[] cs = new Coordinate[array.size()];
            for (int i = 0; i < cs.length; i++) {
                cs[i] = coordinate(array.get(i));
            }
            return cs;
        }

        private static Coordinate coordinate(JsonNode pair) {
            // Only the first two numbers are read, and a third value such as elevation is ignored.
            // asDouble turns a value that is not numeric into 0.
            return new Coordinate(pair.get(0).asDouble(), pair.get(1).asDouble());
        }
    }
}
