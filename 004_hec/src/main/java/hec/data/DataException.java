/*
 * A checked exception, so callers must catch or declare it; the second constructor keeps the
 * underlying cause.
 */
package hec.data;

/**
 * Thrown when data cannot be read, parsed or used.
 */
public class DataException extends Exception
{
	public DataException(String message)
	{
		super(message);
	}

	public DataException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
