// Stand-in for GeoTools' ConcatenatedTransform (gt-referencing): two transforms run in turn, on Apache SIS.
package org.geotools.referencing.operation.transform;

import org.apache.sis.referencing.operation.transform.MathTransforms;
import org.opengis.referencing.operation.MathTransform;

/**
 * The transform that applies {@link #transform1} and then {@link #transform2}.
 */
public class ConcatenatedTransform extends DelegatingTransform {

    /** The first transform. */
    public final MathTransform transform1;
    /** The second transform, applied to the output of the first. */
    public final MathTransform transform2;

    /** The concatenation of the two transforms. */
    public ConcatenatedTransform(MathTransform transform1, MathTransform transform2) {
        super(MathTransforms.concatenate(transform1, transform2));
        this.transform1 = transform1;
        this.transform2 = transform2;
    }
}
