/*
 * Checked exception that every math operation here throws for input it cannot handle.
 */
package hec.hecmath;

/**
 * Thrown when a math operation on a data set cannot be done.
 */
public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
}
