// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;

/**
 * One line of a condensed catalog: the records that differ only by their D part (the blocks of
 * one time series), shown as one pathname with the D part "first - last".
 */
public class CondensedReference implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Vector<String> _pathnames = new Vector<>();

	public CondensedReference(Vector<String> pathnames)
	{
		_pathnames.addAll(pathnames);
	}

	/** The pathnames of the records, in catalog order. */
	public Vector<String> getPathnameList()
	{
		return new Vector<>(_pathnames);
	}

	/** The pathname whose D part spans the first to the last record's D part. */
	public String getNominalPathname()
	{
		DSSPathname first = new DSSPathname(_pathnames.firstElement());
		String last = new DSSPathname(_pathnames.lastElement()).dPart();
		String d = _pathnames.size() > 1 && !last.equals(first.dPart()) ? first.dPart() + " - " + last : first.dPart();
		return "/" + first.aPart() + "/" + first.bPart() + "/" + first.cPart() + "/" + d + "/" + first.ePart() + "/" + first.fPart() + "/";
	}

	@Override
	public String toString()
	{
		return getNominalPathname();
	}
}
