// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.ArrayContainer;
import hec.io.PairedDataContainer;

/** Reads and writes array records (paired data of the array types kept as plain arrays). */
public class HecDssArray extends HecDataManager
{
	public int read(ArrayContainer ac)
	{
		return readInto(ac);
	}

	public int write(PairedDataContainer pdc)
	{
		return writeContainer(pdc, DssRecordStore.ARRAY, pdc.numberOrdinates);
	}
}
