/*
 * A checked DataSetException for bad arguments, unlike the unchecked IllegalArgumentException.
 */
package hec.data;

/**
 * Thrown when an argument given to a data set is not valid.
 */
public class DataSetIllegalArgumentException extends DataSetException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
