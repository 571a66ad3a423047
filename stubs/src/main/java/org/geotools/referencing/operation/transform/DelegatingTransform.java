// Stand-in base for GeoTools' math transforms (gt-referencing): hands each point on to an Apache SIS transform.
package org.geotools.referencing.operation.transform;

import java.util.Arrays;

import org.apache.sis.geometry.GeneralDirectPosition;
import org.apache.sis.referencing.operation.transform.AbstractMathTransform;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.Matrix;
import org.opengis.referencing.operation.TransformException;

/**
 * A math transform that does its work through another one.
 */
public abstract class DelegatingTransform extends AbstractMathTransform {

    /** The transform that does the work. */
    protected final MathTransform delegate;

    protected DelegatingTransform(MathTransform delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getSourceDimensions() {
        return delegate.getSourceDimensions();
    }

    @Override
    public int getTargetDimensions() {
        return delegate.getTargetDimensions();
    }

    @Override
    public Matrix transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, boolean derivate) throws TransformException {
        Matrix derivative = derivate ? delegate.derivative(new GeneralDirectPosition(
                Arrays.copyOfRange(srcPts, srcOff, srcOff + getSourceDimensions()))) : null;
        if (dstPts != null) {
            delegate.transform(srcPts, srcOff, dstPts, dstOff, 1);
        }
        return derivative;
    }

    @Override
    public MathTransform inverse() throws org.opengis.referencing.operation.NoninvertibleTransformException {
        // The inverse is the delegate's own Apache SIS transform, not one of these classes, so it
        // can't be cast back to MapProjection or asked for parameters, whereas GeoTools'
        // projections return their own inverse type.
        return delegate.inverse();
    }
}
