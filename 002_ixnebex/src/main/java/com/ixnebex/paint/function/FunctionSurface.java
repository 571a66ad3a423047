/*
 * Turns a depth-based function into an elevation-based one. It subtracts each elevation from the
 * water surface at the same time x and passes that depth on.
 */
package com.ixnebex.paint.function;

import rma.util.RMAConst;

/**
 * Values against time and elevation from values against time and depth under a water surface:
 * at time x the depth of elevation y is the surface's elevation less y. Above the surface, or
 * where the surface is undefined, the value is undefined (RMAConst.UNDEF_DOUBLE).
 */
public class FunctionSurface implements BiFunction<Double, Double, Double>
{
	private final Function<Double, Double> _surface;
	private final BiFunction<Double, Double, Double> _depthFunction;

	public FunctionSurface(Function<Double, Double> surface, BiFunction<Double, Double, Double> depthFunction)
	{
		_surface = surface;
		_depthFunction = depthFunction;
	}

	@Override
	public Double compute(Double x, Double elevation)
	{
		double surface = _surface.compute(x);
		// Example: a surface of 100 and an elevation of 96 ask the depth function for depth 4.
		// Elevation 100 gives depth 0, and elevation 101 gives an undefined value without calling
		// the depth function.
		if (RMAConst.isUndefinedValue(surface) || surface < elevation) {
			return RMAConst.UNDEF_DOUBLE;
		}
		return _depthFunction.compute(x, surface - elevation);
	}
}
