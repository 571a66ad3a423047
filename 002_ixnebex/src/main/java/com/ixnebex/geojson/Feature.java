/*
 * Jackson-mapped GeoJSON Feature: its type is always written as Feature, null members are left
 * out, the geometry passes through GeometryJson's writer and reader, and properties are stored by
 * name.
 */
package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GeoJSON Feature: a geometry (JTS, written as a GeoJSON geometry object) and a map of named properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Feature implements Serializable {
    @JsonProperty("geometry")
    @JsonSerialize(using = GeometryJson.Writer.class)
    @JsonDeserialize(using = GeometryJson.Reader.class)
    private Geometry geometry;

    /**
     * A LinkedHashMap, so properties are written in the order they were first set.
     */
    @JsonProperty("properties")
    private Map<String, Object> properties = new LinkedHashMap<>();

    /** The GeoJSON type member. */
    @JsonProperty("type")
    public String getType() {
        return "Feature";
    }

    @JsonProperty("type")
    void setType(String type) {
        // the type is fixed; it is read only to pick this class
    }

    /**
     * Ignored, so Jackson uses the annotated field with the GeometryJson serializers instead of
     * this getter.
     */
    @JsonIgnore
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /** The property's value, or null if it is not set. */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(Id<T> id) {
        // The cast is unchecked: the stored value's class is not tested here, so a mismatch shows
        // up only where the caller uses the result.
        return (T) properties.get(id.getName());
    }

    public <T> void setProperty(Id<T> id, T value) {
        properties.put(id.getName(), value);
    }

    @JsonIgnore
    public Map<String, Object> getProperties() {
        // Returns the live map, not a copy.
        return properties;
    }
}
