// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.PairedDataContainer;

/** A paired-data record of a served DSS file; see {@link HecPairedData}. */
public class HecPairedDataRemote extends HecDataManagerRemote
{
	HecPairedDataRemote(HecPairedData local)
	{
		super(local);
	}

	public int read(PairedDataContainer pdc)
	{
		return ((HecPairedData) _local).read(pdc);
	}

	public int write(PairedDataContainer pdc)
	{
		return ((HecPairedData) _local).write(pdc);
	}
}
