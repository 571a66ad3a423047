/*
 * A DataException for data sets, caught wherever a DataException is caught.
 */
package hec.data;

/**
 * Thrown when a data set is not valid for what is asked of it.
 */
public class DataSetException extends DataException
{
	public DataSetException(String message)
	{
		super(message);
	}
}
