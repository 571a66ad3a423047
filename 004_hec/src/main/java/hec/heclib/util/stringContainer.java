/*
 * Lets a method return a String through a public field, which starts non-null so callers can read
 * it before any method sets it.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 * A mutable String that a method fills in for its caller.
 */
public class stringContainer implements Serializable
{
	public String string = "";

	public stringContainer()
	{
	}

	public stringContainer(String string)
	{
		this.string = string;
	}

	@Override
	public String toString()
	{
		return String.valueOf(string);
	}
}
