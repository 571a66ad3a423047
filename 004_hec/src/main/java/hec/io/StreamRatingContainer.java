package hec.io;

/**
 * A stream rating record of a DSS file.
 */
public class StreamRatingContainer extends DataContainer
{
}
