// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

/** A reference to a record: the file that holds it and its pathname. */
public interface IDataReference
{
	String getFilename();

	String getPathname();

	DSSPathname getDSSPathname();
}
