// Stand-in for the OpenGIS SimpleFeature (GeoTools' gt-opengis): a feature's id and attribute values.
package org.opengis.feature.simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.opengis.feature.Property;
import org.opengis.feature.type.GeometryDescriptor;

/** One feature: an id and one value an attribute of its type. */
public class SimpleFeature {
    /**
     * GeoTools' SimpleFeature is an interface; this stub is a concrete class that keeps the values
     * in one array sized to the type's attribute count.
     */
    private final String id;
    private final SimpleFeatureType type;
    private final Object[] values;

    public SimpleFeature(String id, SimpleFeatureType type, Object[] values) {
        this.id = id;
        this.type = type;
        this.values = Arrays.copyOf(values, type.getAttributeCount());
    }

    public String getID() {
        return id;
    }

    public SimpleFeatureType getFeatureType() {
        return type;
    }

    public List<Object> getAttributes() {
        return Arrays.asList(values);
    }

    public Object getAttribute(int index) {
        return values[index];
    }

    /** The value of the named attribute, or null. */
    public Object getAttribute(String name) {
        int index = type.indexOf(name);
        return index < 0 ? null : values[index];
    }

    /** The value of the geometry attribute, or null. */
    public Object getDefaultGeometry() {
        GeometryDescriptor geometry = type.getGeometryDescriptor();
        return geometry == null ? null : getAttribute(geometry.getLocalName());
    }

    /** All attributes as named values, in order, the geometry included. */
    public Collection<Property> getProperties() {
        List<Property> properties = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            properties.add(new Property(type.getDescriptor(i).getName(), values[i]));
        }
        return properties;
    }
}
