/*
 * Lets a method return an extra int by setting the public field of a caller's object.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 * A mutable int that a method fills in for its caller.
 */
public class intContainer implements Serializable
{
	public int value;

	public intContainer()
	{
	}

	public intContainer(int value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
