// Stand-in for the OpenGIS feature-model GeometryType (GeoTools' gt-opengis): a geometry class and its name.
package org.opengis.feature.type;

/** The type of a geometry attribute, named after its JTS class (e.g. "MultiPolygon"). */
public class GeometryType {
    /**
     * Holds no CRS, unlike the GeoTools GeometryType.
     */
    private final Class<?> binding;

    GeometryType(Class<?> binding) {
        this.binding = binding;
    }

    public Name getName() {
        return new Name(binding.getSimpleName());
    }

    public Class<?> getBinding() {
        return binding;
    }
}
