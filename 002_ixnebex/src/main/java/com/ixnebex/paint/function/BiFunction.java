/*
 * Declares a two-argument function returning a value of type Z.
 */
package com.ixnebex.paint.function;

/** A value for each point (x, y) of a plane, as painted by an isocline plot. */
public interface BiFunction<X, Y, Z>
{
	Z compute(X x, Y y);
}
