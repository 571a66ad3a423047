package hec.io;

/**
 * An array record of a DSS file.
 */
public class ArrayContainer extends DataContainer
{
}
