/*
 * Identifies a record by file and pathname, through DSSIdentifier. It adds a read time window, an
 * optional condensed reference that expands it to a series of pathnames, and stored water-year,
 * host and port settings. Readers iterate pathname(i) over the size() records and take the span
 * from getTimeWindow.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.IDataReference;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.util.Vector;

/**
 * One selected record (or, from a condensed catalog, one series of records) of a DSS file, with
 * the time window to read it in. The browser's selection list holds these.
 */
public class DataReference extends DSSIdentifier implements IDataReference {

	/** When set, toString shows the file name beside the pathname (several files are listed). */
	public static boolean _showFilename = false;

	/** The time window to read in (undefined when none); the readers use these fields. */
	public HecTime startTime = new HecTime();
	public HecTime endTime = new HecTime();
	protected CondensedReference _condensedReference;
	protected String _waterYearStart;
	protected String _host;
	protected int _port;

	public DataReference(String pathname, String filename) {
		this(pathname, filename, null);
	}

	public DataReference(String pathname, String filename, CondensedReference condensedReference) {
		// DSSIdentifier takes the file first, the reverse of this constructor's argument order.
		super(filename, pathname);
		_condensedReference = condensedReference;
	}

	@Override
	public HecTime getStartTime() {
		return startTime;
	}

	@Override
	public void setStartTime(HecTime time) {
		// Stores a new HecTime built from time rather than the caller's object.
		startTime = new HecTime(time);
	}

	@Override
	public HecTime getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(HecTime time) {
		endTime = new HecTime(time);
	}

	@Override
	public boolean hasTimeWindow() {
		// Both ends must be defined; a single defined end counts as no window.
		return startTime.isDefined() && endTime.isDefined();
	}

	/** The pathname shown: the condensed one ("D part first - last") or the record's own. */
	public String getNominalPathname() {
		return getPathname();
	}

	/** The nominal pathname, after the file name when asked. */
	public String getNominalPathname(boolean showFilename) {
		return showFilename ? getFilename() + "  " + getNominalPathname() : getNominalPathname();
	}

	/** The pathname to read: the first record of a condensed series, else the pathname. */
	public String getPath() {
		return pathname(0);
	}

	/** The pathname of the record at index i of a condensed series (the pathname otherwise). */
	public String pathname(int i) {
		if (_condensedReference != null) {
			Vector<String> list = _condensedReference.getPathnameList();
			// An index past the list falls back to the reference's own pathname. For example, with
			// a condensed series of 3 records, pathname(5) returns getPathname(). A negative index
			// throws from Vector.get.
			if (i < list.size()) {
				return list.get(i);
			}
		}
		return getPathname();
	}

	/** The number of records referred to: those of a condensed series, else 1. */
	public int size() {
		return _condensedReference == null ? 1 : _condensedReference.getPathnameList().size();
	}

	public String pathname() {
		return getPathname();
	}

	public CondensedReference getCondensedReference() {
		return _condensedReference;
	}

	@Override
	public DSSPathname getDSSPathname() {
		return new DSSPathname(getPath());
	}

	/** Copies the reference's time window into start and end; false when none is set. */
	public boolean getTimeWindow(HecTime start, HecTime end) {
		// When this returns false, start and end are left untouched.
		if (!hasTimeWindow()) {
			return false;
		}
		start.set(getStartTime());
		end.set(getEndTime());
		return true;
	}

	/** The time window for reading through the given record object, as getTimeWindow(start, end). */
	public boolean getTimeWindow(Object dataManager, HecTime start, HecTime end) {
		// dataManager is not used.
		return getTimeWindow(start, end);
	}

	public void setWaterYear(String waterYearStart) {
		_waterYearStart = waterYearStart;
	}

	public void setHost(String host) {
		_host = host;
	}

	public void setPort(int port) {
		_port = port;
	}

	@Override
	public String toString() {
		String s = getNominalPathname();
		// The window follows three spaces. The static _showFilename puts the file name in front
		// for every reference at once.
		if (hasTimeWindow()) {
			s += "   " + getStartTime().dateAndTime() + " - " + getEndTime().dateAndTime();
		}
		return _showFilename ? getFilename() + "  " + s : s;
	}
}
