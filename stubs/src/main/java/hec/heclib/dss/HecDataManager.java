// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * The base of the handles on one record (or, for the utilities, one file) of a DSS file: the file
 * name, the pathname, the time window, and the errors and messages of the library.
 */
public class HecDataManager extends HecDSSFileDataManager
{
	/** The number of errors kept; older ones are dropped. */
	private static final int KEPT_ERRORS = 100;
	private static final Vector<DSSErrorMessage> ERRORS = new Vector<>();

	protected String _dssFileName = "";
	protected String _pathname = "";
	protected int _startMinutes = Integer.MIN_VALUE;
	protected int _endMinutes = Integer.MIN_VALUE;

	/** Sets how much the library writes to its message unit (0 none, 3 reads and writes). */
	public static void setMessageLevel(int level)
	{
		Heclib.zset("MLEVEL", "", level);
	}

	public static int getMessageLevel()
	{
		int[] level = new int[1];
		Heclib.zquery("MLEVEL", new stringContainer(), level);
		return level[0];
	}

	/** Names the DSS file this handle works on. */
	public void setDSSFileName(String dssFileName)
	{
		_dssFileName = dssFileName == null ? "" : dssFileName;
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	/** Names the record this handle reads or writes. */
	public void setPathname(String pathname)
	{
		_pathname = pathname == null ? "" : pathname.trim();
	}

	/** Limits time-series reads to the window; undefined times lift the limit. */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startMinutes = start != null && start.isDefined() ? start.value(60, 0) : Integer.MIN_VALUE;
		_endMinutes = end != null && end.isDefined() ? end.value(60, 0) : Integer.MIN_VALUE;
	}

	/** Ends the use of this handle. */
	public void done()
	{
		// In this stub, done only clears the pathname. In the library, done also releases the DSS
		// file that this handle opened.
		_pathname = "";
	}

	/** The last error of the library, or a message of severity 0 when there is none. */
	public DSSErrorMessage lastSevereErrorMessage()
	{
		synchronized (ERRORS) {
			return ERRORS.isEmpty() ? new DSSErrorMessage() : ERRORS.lastElement();
		}
	}

	/** The errors of the library since they were last cleared. */
	public Vector allSevereErrorMessages()
	{
		synchronized (ERRORS) {
			return new Vector<>(ERRORS);
		}
	}

	public boolean checkForSevereError()
	{
		return lastSevereErrorMessage().severity > 0;
	}

	/** The severity of the last error, 0 when there is none. */
	public int checkForError()
	{
		return lastSevereErrorMessage().severity;
	}

	public void clearSevereError()
	{
		ERRORS.clear();
	}

	public void clearError()
	{
		ERRORS.clear();
	}

	/** Records an error of the library and writes it to the message unit; returns the status -1. */
	protected int error(String message)
	{
		DSSErrorMessage err = new DSSErrorMessage();
		err.errorMessage = message;
		err.severity = 5;
		synchronized (ERRORS) {
			if (ERRORS.size() >= KEPT_ERRORS) {
				ERRORS.remove(0);
			}
			ERRORS.add(err);
		}
		message(1, "*** DSS error: " + message);
		return -1;
	}

	/** Writes a message to the library's message unit when the message level reaches the level. */
	protected static void message(int level, String text)
	{
		if (getMessageLevel() >= level) {
			int[] unit = new int[1];
			Heclib.zquery("MUNIT", new stringContainer(), unit);
			Heclib.fortranWrite(text, unit[0]);
		}
	}

	/** The store of this handle's file. */
	protected DssRecordStore store()
	{
		return DssRecordStore.forFile(_dssFileName);
	}

	/** Reads this handle's record; null (with the error recorded) when there is none. */
	protected DssRecordStore.Record readRecord()
	{
		try {
			DssRecordStore.Record r = _dssFileName.isEmpty() ? null : store().get(_pathname);
			if (r == null) {
				error("Record not found: " + _pathname + " in " + _dssFileName);
			}
			else {
				message(4, " -----DSS--- Read  " + r.pathname + "  version " + r.version);
			}
			return r;
		}
		catch (IOException e) {
			error(e.getMessage());
			return null;
		}
	}

	/** Writes a record under its pathname; 0 on success, -1 (with the error recorded) otherwise. */
	protected int writeRecord(String pathname, int recordType, Serializable data, int numberData)
	{
		if (DSSPathname.parseDssPath(pathname) == null) {
			return error("Not a valid pathname: " + pathname);
		}
		if (_dssFileName.isEmpty()) {
			return error("No DSS file named for " + pathname);
		}
		try {
			store().put(pathname, recordType, data, numberData);
			message(3, " -----DSS--- Write  " + pathname.trim().toUpperCase(java.util.Locale.ROOT) + "  in " + _dssFileName);
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	/** Fills the caller's container with the record's data: the common part of the record reads. */
	protected int readInto(Object container)
	{
		DssRecordStore.Record r = readRecord();
		if (r == null || r.data == null) {
			return -1;
		}
		if (!r.data.getClass().isInstance(container) && !container.getClass().isInstance(r.data)) {
			return error("Record " + r.pathname + " is not of the type asked for");
		}
		DssRecordStore.copyFields(r.data, container);
		if (container instanceof DataContainer) {
			((DataContainer) container).fileName = _dssFileName;
			describe(r, (DataContainer) container);
		}
		return 0;
	}

	/** Gives a container read what the file keeps about its record: its type, last write time and the rest (otherInfo). */
	static void describe(DssRecordStore.Record r, DataContainer dc)
	{
		dc.otherInfo = describe(r, new HecDSSRecordInfo());
		dc.lastWriteTimeMillis = r.lastWriteMillis;
		dc.dataType = r.recordType;
	}

	/** Fills what the file keeps about the record beside its data. */
	static HecDSSRecordInfo describe(DssRecordStore.Record r, HecDSSRecordInfo info)
	{
		info.lastWrittenTime = new HecTime();
		info.lastWrittenTime.setTimeInMillis(r.lastWriteMillis);
		info.programName = r.programName;
		info.recordType = r.recordType;
		info.recordTypeDescription = DssRecordStore.describe(r.recordType);
		info.version = r.version;
		info.numberData = r.numberData;
		return info;
	}

	/**
	 * Writes a container under its pathname (dc.fullName), to this handle's file or, when none is
	 * named, to the container's file (dc.fileName); 0 on success.
	 */
	protected int writeContainer(DataContainer dc, int recordType, int numberData)
	{
		if (_dssFileName.isEmpty() && dc.fileName != null) {
			setDSSFileName(dc.fileName);
		}
		setPathname(dc.fullName);
		return writeRecord(dc.fullName, recordType, dc, numberData);
	}
}
