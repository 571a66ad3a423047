// Stand-in for GeoTools' FeatureJSON (gt-geojson): feature collections to and from GeoJSON, through gson.
package org.geotools.geojson.feature;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.sis.referencing.CommonCRS;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

/** Writes and reads GeoJSON FeatureCollections of simple features. */
public class FeatureJSON {
    private final GeometryFactory factory = new GeometryFactory();

    /** Writes the features as one GeoJSON FeatureCollection. */
    @SuppressWarnings("unchecked")
    public void writeFeatureCollection(FeatureCollection collection, OutputStream output) throws IOException {
        JsonWriter json = new JsonWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
        json.beginObject().name("type").value("FeatureCollection").name("features").beginArray();
        try (FeatureIterator<SimpleFeature> it = collection.features()) {
            while (it.hasNext()) {
                SimpleFeature feature = it.next();
                json.beginObject().name("type").value("Feature");
                Object geometry = feature.getDefaultGeometry();
                json.name("geometry");
                if (geometry == null) {
                    json.nullValue();
                } else {
                    writeGeometry(json, (Geometry) geometry);
                }
                json.name("properties").beginObject();
                for (AttributeDescriptor descriptor : feature.getFeatureType().getAttributeDescriptors()) {
                    if (descriptor instanceof GeometryDescriptor) {
                        continue;
                    }
                    Object value = feature.getAttribute(descriptor.getLocalName());
                    json.name(descriptor.getLocalName());
                    if (value instanceof Number) {
                        json.value((Number) value);
                    } else if (value instanceof Boolean) {
                        json.value((Boolean) value);
                    } else if (value instanceof Date) {
                        json.value(((Date) value).toInstant().toString());
                    } else {
                        json.value(value == null ? null : value.toString());
                    }
                }
                json.endObject().name("id").value(feature.getID()).endObject();
            }
        }
        json.endArray().endObject();
        json.flush();
    }

    private void writeGeometry(JsonWriter json, Geometry g) throws IOException {
        json.beginObject().name("type").value(g.getGeometryType());
        if (g instanceof GeometryCollection && !(g instanceof MultiPoint || g instanceof MultiLineString || g instanceof MultiPolygon)) {
            json.name("geometries").beginArray();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                writeGeometry(json, g.getGeometryN(i));
            }
            json.endArray().endObject();
            return;
        }
        json.name("coordinates");
        writeCoordinates(json, g);
        json.endObject();
    }

    private void writeCoordinates(JsonWriter json, Geometry g) throws IOException {
        if (g instanceof Point) {
            writeCoordinate(json, g.getCoordinate());
        } else if (g instanceof LineString) {
            json.beginArray();
            for (Coordinate c : g.getCoordinates()) {
                writeCoordinate(json, c);
            }
            json.endArray();
        } else if (g instanceof Polygon) {
            Polygon p = (Polygon) g;
            json.beginArray();
            writeCoordinates(json, p.getExteriorRing());
            for (int i = 0; i < p.getNumInteriorRing(); i++) {
                writeCoordinates(json, p.getInteriorRingN(i));
            }
            json.endArray();
        } else {
            json.beginArray();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                writeCoordinates(json, g.getGeometryN(i));
            }
            json.endArray();
        }
    }

    private static void writeCoordinate(JsonWriter json, Coordinate c) throws IOException {
        // Coordinates are written at full double precision in this stub, whereas GeoTools'
        // FeatureJSON, through its default GeometryJSON, rounds them to four decimal places.
        json.beginArray().value(c.x).value(c.y);
        if (!Double.isNaN(c.z)) {
            json.value(c.z);
        }
        json.endArray();
    }

    /** Reads a GeoJSON FeatureCollection; the attribute types come from the first value of each property. */
    public FeatureCollection<SimpleFeatureType, SimpleFeature> readFeatureCollection(InputStream input, String typeName) throws IOException {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray features = root.getAsJsonArray("features");
        Map<String, Class<?>> types = new LinkedHashMap<>();
        for (JsonElement element : features) {
            JsonElement properties = element.getAsJsonObject().get("properties");
            if (properties != null && properties.isJsonObject()) {
                for (Map.Entry<String, JsonElement> p : properties.getAsJsonObject().entrySet()) {
                    if (types.get(p.getKey()) == null) {
                        types.put(p.getKey(), typeOf(p.getValue()));
                    }
                }
            }
        }
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName(typeName);
        builder.setCRS(CommonCRS.WGS84.normalizedGeographic());
        builder.add("geometry", Geometry.class);
        for (Map.Entry<String, Class<?>> t : types.entrySet()) {
            builder.add(t.getKey(), t.getValue() == null ? String.class : t.getValue());
        }
        SimpleFeatureType schema = builder.buildFeatureType();
        List<SimpleFeature> list = new ArrayList<>();
        for (JsonElement element : features) {
            JsonObject feature = element.getAsJsonObject();
            Object[] values = new Object[schema.getAttributeCount()];
            JsonElement geometry = feature.get("geometry");
            values[0] = geometry == null || geometry.isJsonNull() ? null : readGeometry(geometry.getAsJsonObject());
            JsonElement properties = feature.get("properties");
            int i = 1;
            for (Map.Entry<String, Class<?>> t : types.entrySet()) {
                JsonElement value = properties != null && properties.isJsonObject() ? properties.getAsJsonObject().get(t.getKey()) : null;
                values[i++] = value == null || value.isJsonNull() ? null : valueOf(value, t.getValue());
            }
            JsonElement id = feature.get("id");
            list.add(SimpleFeatureBuilder.build(schema, values, id == null || id.isJsonNull() ? null : id.getAsString()));
        }
        return new ListFeatureCollection(schema, list);
    }

    private static Class<?> typeOf(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return Boolean.class;
        }
        if (p.isNumber()) {
            String text = p.getAsString();
            return text.contains(".") || text.contains("e") || text.contains("E") ? Double.class : Long.class;
        }
        return String.class;
    }

    private static Object valueOf(JsonElement value, Class<?> type) {
        if (!value.isJsonPrimitive()) {
            return value.toString();
        }
        if (type == Boolean.class) {
            return value.getAsBoolean();
        }
        if (type == Double.class) {
            return value.getAsDouble();
        }
        if (type == Long.class) {
            return value.getAsJsonPrimitive().isNumber() ? Long.valueOf(value.getAsLong()) : null;
        }
        return value.getAsString();
    }

    private Geometry readGeometry(JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("GeometryCollection")) {
            JsonArray members = json.getAsJsonArray("geometries");
            Geometry[] geometries = new Geometry[members.size()];
            for (int i = 0; i < geometries.length; i++) {
                geometries[i] = readGeometry(members.get(i).getAsJsonObject());
            }
            return factory.createGeometryCollection(geometries);
        }
        JsonArray c = json.getAsJsonArray("coordinates");
        switch (type) {
            case "Point":
                return factory.createPoint(coordinate(c));
            case "LineString":
                return factory.createLineString(coordinates(c));
            case "Polygon":
                return polygon(c);
            case "MultiPoint":
                return factory.createMultiPoint(coordinates(c));
            case "MultiLineString":
                LineString[] lines = new LineString[c.size()];
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = factory.createLineString(coordinates(c.get(i).getAsJsonArray()));
                }
                return factory.createMultiLineString(lines);
            case "MultiPolygon":
                Polygon[] polygons = new Polygon[c.size()];
                for (int i = 0; i < polygons.length; i++) {
                    polygons[i] = polygon(c.get(i).getAsJsonArray());
                }
                return factory.createMultiPolygon(polygons);
            default:
                throw new IllegalArgumentException("Unknown GeoJSON geometry type " + type);
        }
    }

    private Polygon polygon(JsonArray rings) {
        LinearRing shell = factory.createLinearRing(coordinates(rings.get(0).getAsJsonArray()));
        LinearRing[] holes = new LinearRing[rings.size() - 1];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = factory.createLinearRing(coordinates(rings.get(i + 1).getAsJsonArray()));
        }
        return factory.createPolygon(shell, holes);
    }

    private static Coordinate[] coordinates(JsonArray array) {
        Coordinate[] coords = new Coordinate[array.size()];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = coordinate(array.get(i).getAsJsonArray());
        }
        return coords;
    }

    private static Coordinate coordinate(JsonArray xyz) {
        return new Coordinate(xyz.get(0).getAsDouble(), xyz.get(1).getAsDouble(),
                xyz.size() > 2 ? xyz.get(2).getAsDouble() : Double.NaN);
    }
}
