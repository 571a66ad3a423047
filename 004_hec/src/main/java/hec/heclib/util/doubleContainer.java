/*
 * Lets a method return an extra double by setting the public field of an object its caller passed
 * in.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 * A mutable double that a method fills in for its caller.
 */
public class doubleContainer implements Serializable
{
	public double value;

	public doubleContainer()
	{
	}

	public doubleContainer(double value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
