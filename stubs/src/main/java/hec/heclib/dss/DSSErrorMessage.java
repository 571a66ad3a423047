// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.io.Serializable;

/** An error that the DSS library reported: its text and its severity (0 for none). */
public class DSSErrorMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String errorMessage = "";
	public int severity;

	@Override
	public String toString()
	{
		return errorMessage;
	}
}
