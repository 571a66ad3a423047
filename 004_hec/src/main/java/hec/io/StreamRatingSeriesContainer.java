package hec.io;

/**
 * A series of stream ratings of a DSS file, read for a time window.
 */
public class StreamRatingSeriesContainer extends DataContainer
{
	/** Start of the time window in milliseconds since 1970, or Long.MIN_VALUE for none. */
	public long startTime = Long.MIN_VALUE;
	/** End of the time window in milliseconds since 1970, or Long.MIN_VALUE for none. */
	public long endTime = Long.MIN_VALUE;
}
