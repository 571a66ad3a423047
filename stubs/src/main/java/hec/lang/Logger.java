// Stand-in for hec.lang.Logger of the HEC library: debug switches by area, set with the system property "debug" (comma-separated areas).
package hec.lang;

/**
 * Debug output switches: an area is on when it is named in the system property "debug"
 * (for example -Ddebug=FileManager,ManagerLoading).
 */
public final class Logger
{
	private Logger()
	{
	}

	/** @return true if debug output for the area is on */
	public static boolean canDebug(String area)
	{
		String areas = System.getProperty("debug");
		if (areas == null || area == null)
		{
			return false;
		}
		for (String a : areas.split(","))
		{
			if (a.trim().equals(area))
			{
				return true;
			}
		}
		return false;
	}
}
