/*
 * Names one DSS record by file name and pathname, with a time window plus the record's last update
 * time and type. The setters copy the HecTime objects passed in, so later changes to the caller's
 * times don't alter the window. The getters return the held objects themselves.
 */
package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Names one DSS record: the DSS file, the record's pathname, and an optional time window.
 */
public class DSSIdentifier implements Serializable
{
	private String _fileName = "";
	private String _dssPath = "";
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private long _updateTime;
	private int _type;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public String getFileName()
	{
		return _fileName;
	}

	/**
	 * Returns the same value as getFileName under a second name; getPathname does the same for
	 * getDSSPath.
	 */
	public String getFilename()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public String getPathname()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = new HecTime(startTime);
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = new HecTime(endTime);
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		setStartTime(startTime);
		setEndTime(endTime);
	}

	/** Sets the time window from "start;end", such as "30DEC1949 2400;30MAR1950 2400"; false when unreadable. */
	public boolean setTimeWindow(String timeWindow)
	{
		// Null gives no parts, and the text must hold exactly one ';', so "a;b;c" or a single time
		// fails.
		String[] parts = timeWindow == null ? new String[0] : timeWindow.split(";");
		if (parts.length != 2) return false;
		HecTime start = new HecTime(), end = new HecTime();
		// Both times are parsed before anything is set, so a failed parse leaves the old window
		// unchanged; a nonzero result of set counts as unreadable.
		if (start.set(parts[0].trim()) != 0 || end.set(parts[1].trim()) != 0) return false;
		setTimeWindow(start, end);
		return true;
	}

	/** True when a time window is set. */
	/** When the record was last written, in seconds since 1970 (0 when not known). */
	public long getUpdateTime()
	{
		return _updateTime;
	}

	public void setUpdateTime(long seconds1970)
	{
		_updateTime = seconds1970;
	}

	/** The DSS record type of the record (0 when not known). */
	public int getType()
	{
		return _type;
	}

	public void setType(int type)
	{
		_type = type;
	}

	public boolean hasTimeWindow()
	{
		// Needs both ends, so a window with only its start defined counts as none.
		return _startTime.isDefined() && _endTime.isDefined();
	}

	@Override
	public String toString()
	{
		// For example "a.dss:/A/B/C/D/E/F/".
		return _fileName + ":" + _dssPath;
	}
}
