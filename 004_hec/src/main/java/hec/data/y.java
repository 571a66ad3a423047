/*
 * Declares y, a ParamDouble subclass with only a no-argument constructor.
 */
package hec.data;

/**
 * A parameter-tagged value that tables hold like a {@link ParamDouble}: it takes its value from text and
 * carries a parameter id and a unit system.
 */
public class y extends ParamDouble
{
	public y()
	{
		super();
	}
}
