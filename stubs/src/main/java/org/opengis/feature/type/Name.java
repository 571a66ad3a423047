// Stand-in for the OpenGIS feature-model Name (GeoTools' gt-opengis): the local name of a type or attribute.
package org.opengis.feature.type;

/** A name without a namespace. */
public final class Name {
    private final String localPart;

    public Name(String localPart) {
        this.localPart = localPart;
    }

    public String getLocalPart() {
        return localPart;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares local parts only; GeoTools names also compare namespace URIs.
        return obj instanceof Name && ((Name) obj).localPart.equals(localPart);
    }

    @Override
    public int hashCode() {
        return localPart.hashCode();
    }

    @Override
    public String toString() {
        return localPart;
    }
}
