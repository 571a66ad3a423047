// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.TextContainer;

/** Reads and writes text records. */
public class HecDssText extends HecDataManager
{
	public int read(TextContainer tc)
	{
		return readInto(tc);
	}

	public int write(TextContainer tc)
	{
		return writeContainer(tc, DssRecordStore.TEXT, 1);
	}
}
