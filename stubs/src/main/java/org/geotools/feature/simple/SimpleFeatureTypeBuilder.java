// Stand-in for GeoTools' SimpleFeatureTypeBuilder (gt-main): builds a feature type attribute by attribute.
package org.geotools.feature.simple;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;

import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Collects a name, a CRS and attributes (JTS geometry classes make geometry attributes). */
public class SimpleFeatureTypeBuilder {
    private String name;
    private CoordinateReferenceSystem crs;
    private final List<AttributeDescriptor> attributes = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setCRS(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public void add(String attributeName, Class<?> binding) {
        attributes.add(Geometry.class.isAssignableFrom(binding)
                ? new GeometryDescriptor(attributeName, binding) : new AttributeDescriptor(attributeName, binding));
    }

    public SimpleFeatureType buildFeatureType() {
        SimpleFeatureType type = new SimpleFeatureType(name, new ArrayList<>(attributes), crs);
        attributes.clear();
        return type;
    }
}
