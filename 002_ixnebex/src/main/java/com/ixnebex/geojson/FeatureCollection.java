/*
 * Holds a GeoJSON feature collection for Jackson. The serialized fields are the features list and
 * an optional bbox array. The type is written as a constant and ignored when read. The getters
 * marked JsonIgnore keep the list view and envelope view out of the JSON. The envelope lives only
 * as the bbox array, so getEnvelope and setEnvelope convert between GeoJSON's west, south, east,
 * north order and the JTS Envelope.
 */
package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vividsolutions.jts.geom.Envelope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A GeoJSON FeatureCollection.
 *
 * @param <T> the type of its features
 */
public class FeatureCollection<T extends Feature> implements Serializable {
    @JsonProperty("features")
    private List<T> features = new ArrayList<>();

    @JsonProperty("bbox")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private double[] bbox;

    @JsonProperty("type")
    public String getType() {
        return "FeatureCollection";
    }

    @JsonProperty("type")
    void setType(String type) {
        // the type is fixed; it is read only to pick this class
    }

    @JsonIgnore
    public List<T> getFeatures() {
        // Returns the collection's own list, so adding to or removing from it changes the
        // collection.
        return features;
    }

    /** A new list of the features that pass the test. */
    public List<T> getFeatures(Predicate<T> test) {
        return features.stream().filter(test).collect(Collectors.toList());
    }

    public void addFeature(T feature) {
        features.add(feature);
    }

    public boolean removeFeature(T feature) {
        // Removes the first element equal by equals; returns false when none matches.
        return features.remove(feature);
    }

    /** The bounding box the collection carries ("bbox": west, south, east, north), or null. */
    @JsonIgnore
    public Envelope getEnvelope() {
        // The JTS constructor takes x1, x2, y1, y2, hence the reordering. Example: bbox {10, 20,
        // 30, 40} gives x from 10 to 30 and y from 20 to 40. An array of fewer than four values
        // gives null.
        return bbox == null || bbox.length < 4 ? null : new Envelope(bbox[0], bbox[2], bbox[1], bbox[3]);
    }

    public void setEnvelope(Envelope envelope) {
        // A null envelope clears bbox, which NON_NULL then leaves out of the written JSON.
        bbox = envelope == null ? null
                : new double[] {envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY()};
    }
}
