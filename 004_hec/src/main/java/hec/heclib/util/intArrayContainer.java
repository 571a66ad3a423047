/*
 * Lets a method hand back an int array through a public field; the no-arg constructor starts with
 * an empty array rather than null.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A mutable int array that a method fills in for its caller.
 */
public class intArrayContainer implements Serializable
{
	public int[] array;

	public intArrayContainer()
	{
		array = new int[0];
	}

	/** An array of size elements, each set to fill. */
	public intArrayContainer(int size, int fill)
	{
		array = new int[size];
		Arrays.fill(array, fill);
	}
}
