// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.StreamRatingContainer;

/** A stream rating of a served DSS file; see {@link HecStreamRating}. */
public class HecStreamRatingRemote extends HecDataManagerRemote
{
	HecStreamRatingRemote(HecStreamRating local)
	{
		super(local);
	}

	public int read(StreamRatingContainer src)
	{
		return ((HecStreamRating) _local).read(src);
	}

	public int write(StreamRatingContainer src)
	{
		return ((HecStreamRating) _local).write(src);
	}
}
