// Stand-in for the OpenGIS SimpleFeatureType (GeoTools' gt-opengis): a flat list of attributes, one of them the geometry.
package org.opengis.feature.simple;

import java.util.Collections;
import java.util.List;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.feature.type.Name;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A feature type: its name, attributes in order, the geometry attribute and the geometries' CRS. */
public class SimpleFeatureType {
    private final Name name;
    private final List<AttributeDescriptor> attributes;
    private final CoordinateReferenceSystem crs;

    public SimpleFeatureType(String name, List<AttributeDescriptor> attributes, CoordinateReferenceSystem crs) {
        // Names here have only a local part, while GeoTools type names also carry a namespace.
        this.name = new Name(name);
        this.attributes = Collections.unmodifiableList(attributes);
        this.crs = crs;
    }

    public Name getName() {
        return name;
    }

    public String getTypeName() {
        return name.getLocalPart();
    }

    public List<AttributeDescriptor> getAttributeDescriptors() {
        return attributes;
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public AttributeDescriptor getDescriptor(int index) {
        return attributes.get(index);
    }

    /** The index of the attribute of that name, or -1. */
    public int indexOf(String attributeName) {
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getLocalName().equals(attributeName)) {
                return i;
            }
        }
        return -1;
    }

    /** The first geometry attribute, or null. */
    public GeometryDescriptor getGeometryDescriptor() {
        for (AttributeDescriptor descriptor : attributes) {
            if (descriptor instanceof GeometryDescriptor) {
                return (GeometryDescriptor) descriptor;
            }
        }
        return null;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
