// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.TinContainer;

/** Reads TIN records (triangulated irregular networks). */
public class HecDssTin extends HecDataManager
{
	/** Reads the record named by the pathname into the container; 0 on success. */
	public int read(TinContainer tin, boolean readData)
	{
		return readInto(tin);
	}
}
