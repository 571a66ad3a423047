// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

/** Reads and writes records of a series of stream ratings. A write goes to the container's file (src.fileName). */
public class HecStreamRatingSeries extends HecDataManager
{
	public int read(StreamRatingSeriesContainer src)
	{
		return readInto(src);
	}

	public int write(StreamRatingSeriesContainer src)
	{
		return writeContainer(src, DssRecordStore.PAIRED_DATA, 1);
	}
}
