// Stand-in for GeoTools' MapProjection (gt-referencing): a map projection in metres, done by an Apache SIS transform.
package org.geotools.referencing.operation.projection;

import org.geotools.parameter.ParameterGroup;
import org.geotools.referencing.operation.transform.DelegatingTransform;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.operation.MathTransform;

/**
 * Projects longitude and latitude in degrees to x and y in metres, and carries the projection's parameters
 * (lengths in metres, angles in degrees).
 */
public abstract class MapProjection extends DelegatingTransform {

    private final ParameterGroup _parameters;

    protected MapProjection(MathTransform projection, ParameterGroup parameters) {
        super(projection);
        _parameters = parameters;
    }

    /** The projection's parameter values. */
    public ParameterValueGroup getParameterValues() {
        // Every call returns the same group that the projection holds, so a change to a value
        // stays visible in later calls, though it never alters the transform. GeoTools instead
        // fills in a fresh group on each call.
        return _parameters;
    }
}
