/*
 * Lets a method return an extra boolean by setting the public field of an object its caller passed
 * in.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 * A mutable boolean that a method fills in for its caller.
 */
public class booleanContainer implements Serializable
{
	public boolean value;

	public booleanContainer()
	{
	}

	public booleanContainer(boolean value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
