// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

/** Keeps image files (their bytes) as records. */
public class HecDssImage extends HecDssFileStore
{
	@Override
	protected int recordType()
	{
		return DssRecordStore.IMAGE;
	}
}
