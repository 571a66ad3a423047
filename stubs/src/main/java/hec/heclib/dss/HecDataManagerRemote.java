// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

/**
 * A handle on a record of a DSS file served to this program. The stand-in has no DSS server: the
 * handle works on the file itself, through the local handle it wraps.
 */
public class HecDataManagerRemote
{
	protected final HecDataManager _local;

	HecDataManagerRemote(HecDataManager local)
	{
		_local = local;
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_local.setTimeWindow(start, end);
	}
}
