// Stand-in for GeoTools' PolarStereographic projection (gt-referencing), done by Apache SIS.
package org.geotools.referencing.operation.projection;

import org.geotools.parameter.ParameterGroup;
import org.opengis.referencing.operation.MathTransform;

/**
 * The polar stereographic projection.
 */
public class PolarStereographic extends MapProjection {

    public PolarStereographic(MathTransform projection, ParameterGroup parameters) {
        super(projection, parameters);
    }
}
