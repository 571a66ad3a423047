// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.util.Vector;

/** The base of the record handles: which DSS files are open. */
public class HecDSSFileDataManager
{
	/** Adds the names of the DSS files that are open to the list. */
	public static void DssFileManagerStatus(Vector fileList)
	{
		fileList.addAll(DssRecordStore.openFiles());
	}

	/** Releases the file, so that it can be deleted or replaced; it is read again when next used. */
	public void unmapFile(String fileName)
	{
		DssRecordStore.release(fileName);
	}
}
