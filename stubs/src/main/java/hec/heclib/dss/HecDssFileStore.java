// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.DssFileContainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Keeps whole files (their bytes) as records, and writes them out again. */
public class HecDssFileStore extends HecDataManager
{
	/** The record type this handle writes. */
	protected int recordType()
	{
		return DssRecordStore.FILE;
	}

	/** A container holding the bytes of the file. */
	public DssFileContainer getFileContainer(File file) throws IOException
	{
		DssFileContainer dfc = new DssFileContainer();
		dfc.fileArray = Files.readAllBytes(file.toPath());
		return dfc;
	}

	/** Keeps the file as the record of the pathname; 0 on success, -10 for an empty file. */
	public int write(File file, DSSPathname pathname) throws IOException
	{
		DssFileContainer dfc = getFileContainer(file);
		if (dfc.fileArray.length == 0) {
			return -10;
		}
		dfc.fullName = pathname.pathname();
		return writeContainer(dfc, recordType(), dfc.fileArray.length);
	}

	/** Reads the record named by the pathname; 0 on success. */
	public int read(DssFileContainer fc)
	{
		return readInto(fc);
	}

	/** Writes the record named by the pathname out to the file; 0 on success, -10 when it holds no bytes. */
	public int export(File file, String print) throws IOException
	{
		DssFileContainer dfc = new DssFileContainer();
		int stat = read(dfc);
		return stat != 0 ? stat : export(dfc, file, print);
	}

	/** Writes the bytes of the container out to the file; 0 on success, -10 when it holds none. */
	public int export(DssFileContainer dfc, File file, String print) throws IOException
	{
		if (dfc.fileArray == null || dfc.fileArray.length == 0) {
			return -10;
		}
		Files.write(file.toPath(), dfc.fileArray);
		return 0;
	}
}
