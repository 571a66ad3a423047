// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

/** A series of stream ratings of a served DSS file; see {@link HecStreamRatingSeries}. */
public class HecStreamRatingSeriesRemote extends HecDataManagerRemote
{
	HecStreamRatingSeriesRemote(HecStreamRatingSeries local)
	{
		super(local);
	}

	public int read(StreamRatingSeriesContainer src)
	{
		return ((HecStreamRatingSeries) _local).read(src);
	}

	public int write(StreamRatingSeriesContainer src)
	{
		return ((HecStreamRatingSeries) _local).write(src);
	}
}
