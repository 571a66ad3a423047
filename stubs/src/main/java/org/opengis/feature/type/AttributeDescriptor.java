// Stand-in for the OpenGIS feature-model AttributeDescriptor (GeoTools' gt-opengis): an attribute's name and value class.
package org.opengis.feature.type;

/** One attribute of a feature type. */
public class AttributeDescriptor {
    /**
     * Only name and binding; GeoTools also tracks nillability and occurrences.
     */
    private final Name name;
    private final Class<?> binding;

    public AttributeDescriptor(String name, Class<?> binding) {
        this.name = new Name(name);
        this.binding = binding;
    }

    public Name getName() {
        return name;
    }

    public String getLocalName() {
        return name.getLocalPart();
    }

    /** The class of the attribute's values. */
    public Class<?> getBinding() {
        return binding;
    }
}
