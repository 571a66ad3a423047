// Stand-in for the OpenGIS feature-model Property (GeoTools' gt-opengis): one named value of a feature.
package org.opengis.feature;

import org.opengis.feature.type.Name;

/** A named value of a feature. */
public class Property {
    /**
     * Property is a plain class holding only a name and a value in this stub, whereas the OpenGIS
     * Property is an interface that also declares setValue, getType, getDescriptor and isNillable.
     */
    private final Name name;
    private final Object value;

    public Property(Name name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Name getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
