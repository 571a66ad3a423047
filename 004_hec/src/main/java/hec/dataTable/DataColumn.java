/*
 * Base of one data-table column, holding a time series container and the column's own array of row
 * times, indexed by ordinate. Subclasses supply the values and write them back through
 * updateContainer. This class keeps the times and unit and type edits, header-row texts, and a
 * changed flag that most edits raise. Row edits (append, insert, delete, extend) resize only the
 * time array; DataModel maps table rows onto these ordinates. The first and last container times
 * as read are remembered at construction, so later edits can be compared with them.
 */
package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

/**
 * One column of a data table: a time series' values (or their quality or notes) on the series'
 * own times. The table model maps its rows onto each column's times.
 */
public abstract class DataColumn
{
	/** The series shown; the model reads it under this name. */
	public TimeSeriesContainer container;
	/** The same series, as the column types read it. */
	protected TimeSeriesContainer _container;
	/**
	 * One HecTime per ordinate. isValidElement, isValidTime and the row edits measure against its
	 * size.
	 */
	protected HecTimeArray _times = new HecTimeArray();
	/**
	 * Raised by setUnits, setType, setTimeAt and the inserts and deletes; appendRows and
	 * extendDataSet leave it alone.
	 */
	protected boolean _dataChanged = false;
	protected boolean _editable = true;
	/**
	 * Header-row texts by row, grown on demand by setDescription.
	 */
	protected String[] _descriptions = new String[0];
	/**
	 * Stays null until a container with times and at least one value is seen.
	 */
	private Integer _initialStartTime;
	private Integer _initialEndTime;

	public DataColumn(TimeSeriesContainer tsc)
	{
		// Both fields point to the one container, so setUnits through _container is visible
		// through container too. Reassigning one field later leaves the other on the old
		// container.
		container = tsc;
		_container = tsc;
		// Called after _container is set, because it reads the container's times.
		initializeEntryStartTime();
	}

	/** Writes the column's values back into its container; 0, or an error number. */
	public abstract int updateContainer(int lastOrdinate, int[] comparisons, boolean useLastDefined);

	public abstract int getNumberValues();

	/** The value at the ordinate as text, formatted for display when format is set. */
	public abstract String getValue(int ordinate, boolean format);

	/** The value at the ordinate as the table shows it. */
	protected abstract Object getObject(int ordinate);

	/** Sets the value at the ordinate from the text or number given; 0, or an error (told in error). */
	public int setValue(int ordinate, Object data, StringBuffer error)
	{
		// The error buffer is not used here; a subclass that reports errors overrides this method.
		return setValue(ordinate, data);
	}

	/** Sets the value at the ordinate; 0, or -1 when the column cannot take it. */
	public int setValue(int ordinate, Object data)
	{
		// A column that does not override this method rejects every edit.
		return -1;
	}

	public String getUnits()
	{
		return _container.units;
	}

	public void setUnits(String units)
	{
		// Writes straight into the shared container, so the change is kept even before
		// updateContainer runs.
		_container.units = units;
		_dataChanged = true;
	}

	public String getType()
	{
		return _container.type;
	}

	public void setType(String type)
	{
		_container.type = type;
		_dataChanged = true;
	}

	/** The heading of the column: the location and parameter of the series (the B and C parts). */
	public String getName()
	{
		// For example, location "L" and parameter "P" give "L P". Without a location, the heading
		// comes from the B and C parts of a pathname such as "/A/B/C/D/E/F/", giving "B C".
		if (_container.location != null && !_container.location.isEmpty()) {
			return _container.location + " " + _container.parameter;
		}
		hec.heclib.dss.DSSPathname path = new hec.heclib.dss.DSSPathname(_container.fullName);
		return path.bPart() + " " + path.cPart();
	}

	public String getFullName()
	{
		return _container.fullName;
	}

	/** The text of header row (before the data rows). */
	public String getDescription(int row)
	{
		// Rows past the array, or never set, read as "".
		return row < _descriptions.length && _descriptions[row] != null ? _descriptions[row] : "";
	}

	public void setDescription(int row, String text)
	{
		if (row >= _descriptions.length) {
			// The array grows to row+1, keeping old texts. For example, length 2 with row 4 gives
			// length 5, where rows 2 and 3 are null and read as ""; a negative row throws.
			_descriptions = java.util.Arrays.copyOf(_descriptions, row + 1);
		}
		_descriptions[row] = text;
	}

	public TimeSeriesContainer getDataContainer()
	{
		return _container;
	}

	public HecTimeArray getTimeArray()
	{
		return _times;
	}

	public HecTime getTimeAt(int ordinate)
	{
		// Has no range check, unlike setTimeAt.
		return _times.element(ordinate);
	}

	public void setTimeAt(HecTime time, int ordinate)
	{
		// Ordinates outside the rows are ignored without error, and the flag is left unchanged.
		if (ordinate >= 0 && ordinate < _times.numberElements()) {
			_times.set(ordinate, time);
			_dataChanged = true;
		}
	}

	/** True when the ordinate is a row of the column. */
	public boolean isValidElement(int ordinate)
	{
		return ordinate >= 0 && ordinate < _times.numberElements();
	}

	/** True when a regular series has a step at the time (any time for an irregular one). */
	public boolean isValidTime(HecTime time)
	{
		// Irregular series, a column with no rows, and undefined times all count as valid.
		if (_container.interval <= 0 || _times.numberElements() == 0 || !time.isDefined()) {
			return true;
		}
		// The subtraction is done in long so large gaps cannot overflow int. With a first row at
		// 1440 and an interval of 60, 1560 gives 120 % 60 = 0 and is valid, and 1530 gives 30 and
		// is not. Times before the first row work too, because -60 % 60 is 0.
		long minutes = (long) time.value() - _times.element(0).value();
		return minutes % _container.interval == 0;
	}

	public boolean hasQuality()
	{
		return _container.quality != null || _container.quality7 != null;
	}

	public boolean isEditable()
	{
		return _editable;
	}

	public boolean hasDataChanged()
	{
		return _dataChanged;
	}

	public void setDataChanged(boolean changed)
	{
		_dataChanged = changed;
	}

	public void setTimeZone(TimeZone zone)
	{
		_times.setViewTimeZone(zone);
	}

	/** Remembers the first and last times of the series as read, to find what an edit removed. */
	public void initializeEntryStartTime()
	{
		// Without a container, times or values, the earlier remembered times (null at first) are
		// kept.
		if (_container != null && _container.times != null && _container.numberValues > 0) {
			_initialStartTime = _container.times[0];
			_initialEndTime = _container.times[_container.numberValues - 1];
		}
	}

	public Integer getInitialStartTime()
	{
		return _initialStartTime;
	}

	public Integer getInitialEndTime()
	{
		return _initialEndTime;
	}

	/** Adds regular steps after the last row up to the time (a value typed below the data). */
	public void extendDataSet(HecTime time)
	{
		int n = _times.numberElements();
		if (_container.interval <= 0 || n == 0 || !time.isDefined()) {
			return;
		}
		HecTime last = _times.element(n - 1);
		// Integer division drops any partial step. With the last row at 1000, an interval of 60
		// and a time of 1150, 150/60 = 2 rows are added, at 1060 and 1120. A time at or before the
		// last row adds nothing.
		int steps = (time.value() - last.value()) / _container.interval;
		if (steps > 0) {
			appendRows(steps);
		}
	}

	// ----- row edits

	public void appendRows(int numberRows)
	{
		int n = _times.numberElements();
		_times.resize(n + numberRows);
		// New times are set only when there was a row before and the series is regular; each is
		// one interval after the previous row. Otherwise the new elements stay as resize leaves
		// them.
		for (int i = n; i < n + numberRows && n > 0 && _container.interval > 0; i++) {
			HecTime t = new HecTime(_times.element(i - 1));
			t.increment(1, _container.interval);
			_times.set(i, t);
		}
	}

	public void insertRowsBefore(int ordinal, int numberRows)
	{
		// The new times stay as resize leaves them; the other insertRowsBefore fills them in.
		_times.resize(_times.numberElements() + numberRows, ordinal);
		_dataChanged = true;
	}

	public void insertRowsBefore(int ordinal, int numberRows, HecTimeArray times)
	{
		_times.resize(_times.numberElements() + numberRows, ordinal);
		// Copies at most min(numberRows, times count) times, starting at ordinal.
		for (int i = 0; i < numberRows && i < times.numberElements(); i++) {
			_times.set(ordinal + i, times.element(i));
		}
		_dataChanged = true;
	}

	public void deleteRows(int ordinal, int numberRows)
	{
		_times.resize(_times.numberElements() - numberRows, ordinal);
		_dataChanged = true;
	}
}
