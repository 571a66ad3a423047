// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import java.util.Vector;

/**
 * A DSS pathname of six parts, /A/B/C/D/E/F/: location group, location, parameter, start date or
 * time window, interval or block, version.
 */
public class DSSPathname
{
	private final String[] _parts = {"", "", "", "", "", ""};
	private boolean _cwmsTsId;

	public DSSPathname()
	{
	}

	/** Parses a pathname such as "/BASIN/GAGE/FLOW/01JAN2000/1HOUR/OBS/". */
	public DSSPathname(String pathname)
	{
		Vector<String> parts = parseDssPath(pathname);
		if (parts != null) {
			for (int i = 0; i < 6; i++) {
				_parts[i] = parts.get(i);
			}
		}
		else if (pathname != null) {
			_cwmsTsId = pathname.indexOf('/') < 0 && pathname.trim().split("\\.", -1).length == 6;
		}
	}

	/**
	 * The six parts of a pathname, or null when the text is not a pathname (it must start and end
	 * with "/" and hold six parts). Parts keep their text, trimmed.
	 */
	public static Vector<String> parseDssPath(String pathname)
	{
		if (pathname == null) {
			return null;
		}
		String p = pathname.trim();
		if (p.length() < 7 || !p.startsWith("/") || !p.endsWith("/")) {
			return null;
		}
		String[] split = p.substring(1, p.length() - 1).split("/", -1);
		if (split.length != 6) {
			return null;
		}
		Vector<String> parts = new Vector<>(6);
		for (String s : split) {
			parts.add(s.trim());
		}
		return parts;
	}

	/** The pathname built from the six parts. */
	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String part : _parts) {
			sb.append(part).append('/');
		}
		return sb.toString();
	}

	public String pathname()
	{
		return getPathname();
	}

	/**
	 * True when the text is a time-series identifier of six dot-separated parts
	 * (Location.Parameter.Type.Interval.Duration.Version) rather than a pathname.
	 */
	public boolean isCwmsTsId()
	{
		return _cwmsTsId;
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public String getAPart() { return _parts[0]; }
	public String getBPart() { return _parts[1]; }
	public String getCPart() { return _parts[2]; }
	public String getDPart() { return _parts[3]; }
	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }

	public void setAPart(String part) { _parts[0] = part == null ? "" : part.trim(); }
	public void setBPart(String part) { _parts[1] = part == null ? "" : part.trim(); }
	public void setCPart(String part) { _parts[2] = part == null ? "" : part.trim(); }
	public void setDPart(String part) { _parts[3] = part == null ? "" : part.trim(); }
	public void setEPart(String part) { _parts[4] = part == null ? "" : part.trim(); }
	public void setFPart(String part) { _parts[5] = part == null ? "" : part.trim(); }

	@Override
	public String toString()
	{
		return getPathname();
	}
}
