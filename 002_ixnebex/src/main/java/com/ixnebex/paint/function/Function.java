/*
 * Declares a one-argument function returning a value of type Y.
 */
package com.ixnebex.paint.function;

/** A value for each x. */
public interface Function<X, Y>
{
	Y compute(X x);
}
