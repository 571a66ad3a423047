// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.grid.GridInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.io.TinContainer;

import java.io.File;
import java.io.IOException;

/** An open DSS file: reads records into containers and writes containers as records. */
public class HecDss
{
	private final String _fileName;
	private final DssRecordStore _store;

	private HecDss(String fileName)
	{
		_fileName = fileName;
		_store = DssRecordStore.forFile(fileName);
	}

	/**
	 * Opens a DSS file. When mustExist is set the file must exist (and hold DSS records); otherwise
	 * it is created at the first write.
	 */
	public static HecDss open(String fileName, boolean mustExist) throws Exception
	{
		File file = new File(fileName);
		if (mustExist && !file.isFile()) {
			throw new IOException("DSS file does not exist: " + fileName);
		}
		if (file.isFile() && file.length() > 0 && !DssRecordStore.isStoreFile(file)) {
			throw new IOException("Not a DSS file: " + fileName);
		}
		return new HecDss(fileName);
	}

	public String getFilename()
	{
		return _fileName;
	}

	/** Reads a record; a time series is read whole. */
	public DataContainer get(String pathname) throws Exception
	{
		return get(pathname, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/** Reads a record; a time series is read whole (readEntireRecord is kept for the library's interface). */
	public DataContainer get(String pathname, boolean readEntireRecord) throws Exception
	{
		return get(pathname);
	}

	/**
	 * Reads a record; a time series only within the window, given as dates and times such as
	 * "01JAN2000 0100" (either may be empty for an open end).
	 */
	public DataContainer get(String pathname, String startTime, String endTime) throws Exception
	{
		return get(pathname, minutes(startTime), minutes(endTime));
	}

	private static int minutes(String time)
	{
		if (time == null || time.trim().isEmpty()) {
			return Integer.MIN_VALUE;
		}
		int m = DssRecordStore.parseMinutes(time);
		if (m == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("Not a date and time: " + time);
		}
		return m;
	}

	private DataContainer get(String pathname, int start, int end) throws Exception
	{
		DssRecordStore.Record r = _store.get(pathname);
		if (r == null || !(r.data instanceof DataContainer)) {
			throw new IOException("Record not found: " + pathname + " in " + _fileName);
		}
		DataContainer dc = (DataContainer) r.data;
		if (dc instanceof TimeSeriesContainer) {
			dc = HecTimeSeries.window((TimeSeriesContainer) dc, start, end);
		}
		dc.fileName = _fileName;
		return dc;
	}

	/** Writes a container as a record under its pathname (dc.fullName); a time series merges with the stored values. */
	public void put(DataContainer dc) throws Exception
	{
		int stat;
		if (dc instanceof TimeSeriesContainer) {
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(_fileName);
			stat = ts.write((TimeSeriesContainer) dc);
		}
		else {
			HecDataManager manager = new HecDataManager();
			manager.setDSSFileName(_fileName);
			stat = manager.writeContainer(dc, recordType(dc), 1);
		}
		if (stat != 0) {
			throw new IOException(new HecDataManager().lastSevereErrorMessage().errorMessage);
		}
	}

	private static int recordType(DataContainer dc)
	{
		if (dc instanceof GridContainer) {
			GridInfo info = ((GridContainer) dc).getGridInfo();
			return info != null && info.getGridType() >= 400 && info.getGridType() < 500 ? info.getGridType() : DssRecordStore.GRID;
		}
		if (dc instanceof TinContainer) {
			return DssRecordStore.TIN;
		}
		if (dc instanceof PairedDataContainer) {
			return DssRecordStore.PAIRED_DATA;
		}
		if (dc instanceof TextContainer) {
			return DssRecordStore.TEXT;
		}
		return 0;
	}

	/** Ends the use of the file. */
	public void done()
	{
	}
}
