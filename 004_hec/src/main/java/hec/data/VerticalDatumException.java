/*
 * A checked exception with only a message, for vertical datum problems.
 */
package hec.data;

/**
 * Thrown when vertical datum information is missing or cannot be used.
 */
public class VerticalDatumException extends Exception
{
	public VerticalDatumException(String message)
	{
		super(message);
	}
}
