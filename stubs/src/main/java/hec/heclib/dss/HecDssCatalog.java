// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/** Writes a DSS file's catalog, the list of its pathnames, to a text file. */
public class HecDssCatalog extends HecDataManager
{
	/**
	 * Writes the pathnames of the file's records to the catalog file (catalogPath, or the file's
	 * name with the extension ".dsc" when it is null or empty), sorted when asked; returns the
	 * number of records, or -1 on an error.
	 */
	public int catalogFile(String dssFileName, boolean sort, String catalogPath)
	{
		String catalog = catalogPath == null || catalogPath.trim().isEmpty() ? catalogName(dssFileName) : catalogPath;
		try (PrintWriter out = new PrintWriter(catalog)) {
			List<String> pathnames = DssRecordStore.forFile(dssFileName).pathnames(sort);
			out.println("Catalog of " + dssFileName + ", " + pathnames.size() + " records");
			int i = 0;
			for (String p : pathnames) {
				out.println(String.format("%6d  %s", ++i, p));
			}
			return pathnames.size();
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	/** The catalog file of a DSS file: its name with the extension ".dsc". */
	static String catalogName(String dssFileName)
	{
		int dot = dssFileName.lastIndexOf('.');
		int slash = Math.max(dssFileName.lastIndexOf('/'), dssFileName.lastIndexOf('\\'));
		return (dot > slash ? dssFileName.substring(0, dot) : dssFileName) + ".dsc";
	}
}
