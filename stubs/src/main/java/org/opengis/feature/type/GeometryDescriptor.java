// Stand-in for the OpenGIS feature-model GeometryDescriptor (GeoTools' gt-opengis): the geometry attribute of a feature type.
package org.opengis.feature.type;

/** The geometry attribute of a feature type. */
public class GeometryDescriptor extends AttributeDescriptor {
    /**
     * Holds no CRS, unlike GeoTools' GeometryDescriptor.
     */
    private final GeometryType type;

    public GeometryDescriptor(String name, Class<?> binding) {
        super(name, binding);
        type = new GeometryType(binding);
    }

    public GeometryType getType() {
        return type;
    }
}
