// Stand-in for GeoTools' AlbersEqualArea projection (gt-referencing), done by Apache SIS.
package org.geotools.referencing.operation.projection;

import org.geotools.parameter.ParameterGroup;
import org.opengis.referencing.operation.MathTransform;

/**
 * The Albers equal-area conic projection.
 */
public class AlbersEqualArea extends MapProjection {

    public AlbersEqualArea(MathTransform projection, ParameterGroup parameters) {
        super(projection, parameters);
    }
}
