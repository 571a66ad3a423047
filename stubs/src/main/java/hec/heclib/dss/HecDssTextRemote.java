// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.TextContainer;

/** A text record of a served DSS file; see {@link HecDssText}. */
public class HecDssTextRemote extends HecDataManagerRemote
{
	HecDssTextRemote(HecDssText local)
	{
		super(local);
	}

	public int read(TextContainer tc)
	{
		return ((HecDssText) _local).read(tc);
	}

	public int write(TextContainer tc)
	{
		return ((HecDssText) _local).write(tc);
	}
}
