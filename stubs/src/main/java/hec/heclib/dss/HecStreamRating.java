// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.StreamRatingContainer;

/** Reads and writes stream-rating records. A write goes to the container's file (src.fileName). */
public class HecStreamRating extends HecDataManager
{
	public int read(StreamRatingContainer src)
	{
		return readInto(src);
	}

	public int write(StreamRatingContainer src)
	{
		return writeContainer(src, DssRecordStore.PAIRED_DATA, 1);
	}
}
