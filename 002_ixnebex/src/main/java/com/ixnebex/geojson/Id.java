/*
 * Wraps a property name, with the value type existing only at compile time. toString gives the
 * bare name, so an Id prints as its key.
 */
package com.ixnebex.geojson;

/**
 * The typed key of a feature property: its name in the feature's "properties" object.
 *
 * @param <T> the type of the property's value
 */
public class Id<T> {
    private final String name;

    public Id(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
