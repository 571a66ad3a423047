/*
 * Carries a file's bytes as a DSS record; copying it into another such container duplicates the
 * byte array.
 */
package hec.io;

/**
 * A whole file kept as one record of a DSS file.
 */
public class DssFileContainer extends DataContainer
{
	/** The file's bytes. */
	public byte[] fileArray;

	@Override
	public void clone(DataContainer to)
	{
		super.clone(to);
		if (to instanceof DssFileContainer)
		{
			((DssFileContainer) to).fileArray = fileArray == null ? null : fileArray.clone();
		}
	}
}
