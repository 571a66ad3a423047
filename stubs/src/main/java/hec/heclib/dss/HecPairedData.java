// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.PairedDataContainer;

/** Reads and writes paired-data records (curves: one set of ordinates against one or more of values). */
public class HecPairedData extends HecDataManager
{
	/** Reads the record named by the pathname into the container; 0 on success. */
	public int read(PairedDataContainer pdc)
	{
		return readInto(pdc);
	}

	/** Writes the container under its pathname (pdc.fullName); 0 on success. */
	public int write(PairedDataContainer pdc)
	{
		return writeContainer(pdc, DssRecordStore.PAIRED_DATA, pdc.numberOrdinates);
	}
}
