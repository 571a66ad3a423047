/*
 * Presents a list of time series as a Swing table: one ordinate column, one or two date/time
 * columns, then one data column per value series, with optional quality and notes columns. setData
 * builds the columns and converts every series into the first time zone it finds. orderTimeSeries
 * then merges all column times into one ascending _time array and a per-column _map of element
 * indexes. Reads and edits translate a table cell to a data column and element through the
 * header-row offset, the date columns, reverse order and that map. Row edits keep _time and _map
 * in step, and save compares against the _originalTimes snapshot to build delete windows before
 * handing the data back.
 */
package hec.dataTable;

import hec.data.TimeWindowSet;
import hec.data.TimeSeriesDataEditorListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class TimeSeriesDataModel extends DataModel {
	
	/**
	 * Shared by every instance; setData copies it onto each model's time array, so changing it
	 * affects only models loaded afterwards.
	 */
	protected static TimeZone _viewTimeZone = null; 
	protected boolean				_dateTimeAsTwoColumns = true;
	protected boolean				_allIrregular = false;
	protected boolean				_allSameInterval = false;
	protected boolean				_timePattern = false;
	/**
	 * Quality display style passed to setData; zero or less means no quality columns are created.
	 */
	protected int       			_qualityStyle;
	protected static int			_defaultDateStyle = 7;
	protected int					_dateStyle = 7;
	/**
	 * Selects how undefined values are shown in getValue: 0 leaves the value as is, while 1, 2 and
	 * 3 substitute fixed text.
	 */
	protected int					_undefinedStyle = 0;
	protected boolean				_reverseOrder = false;
	/**
	 * Zone of the first series that had a non-empty zone id; later series in other zones are
	 * converted into it, and converted back on getDataContainers and save.
	 */
	protected String				_timeZoneID = null;
	protected int					_timeZoneRawOffset = 0;

	/**
	 * Merged, ascending times of all columns, one element per table data row; built by
	 * orderTimeSeries and kept in step with _map by every row edit.
	 */
	protected HecTimeArray			_time;
	/**
	 * Header row holding units; setShowFullDefinition moves it, together with _typeRow and
	 * _numberHeaderRows, between 0 and 5.
	 */
	protected int					_unitsRow = 0;
	protected int					_typeRow = 1;
	/**
	 * Snapshot of _time taken at the end of setData; save compares each column against it to find
	 * times that were removed.
	 */
	private int[]					_originalTimes;
	
	/**
	 * Starts with the two short header rows (units, type) and the class-wide default date style.
	 */
	public TimeSeriesDataModel() {
		super();
		_numberHeaderRows = 2;
		_dateStyle = _defaultDateStyle;
	}

	public static void setGlobalViewTimeZone(TimeZone viewTimeZone) {
		_viewTimeZone = viewTimeZone;
	}

	public static TimeZone getGlobalViewTimeZone() {
		return _viewTimeZone;
	}

	/**
	 * Builds the columns in list order: each series gets a value column, then a quality column if
	 * it has quality and qualityStyle is positive, and plain series with notes also get a notes
	 * column. Profile series with depths are expanded into one value column per container returned
	 * by expandProfileContainer. Returns 0 when at least one value column holds values, otherwise
	 * -1. Expects the list to hold only TimeSeriesContainer or TimeSeriesCollectionContainer
	 * entries, since anything else fails the cast.
	 */
	public int setData(List dataSets, boolean showCommas, int qualityStyle) {
		_showCommas = showCommas;
		_qualityStyle = qualityStyle;
		_dataColumns = new Vector();
		_time = new HecTimeArray();
		int emptyCount = 0;
		int patternCount = 0;
		
		for(int i=0; i<dataSets.size(); i++) {
			if(dataSets.get(i) instanceof TimeSeriesCollectionContainer) {
				TimeSeriesContainer[] localTsc = ((TimeSeriesCollectionContainer)dataSets.get(i)).get();
				for (int ii=0; ii<localTsc.length; ii++) {
					TimeSeriesContainer ts = localTsc[ii];
					// Convert to common time zone
					String origZone = ts.timeZoneID;
					// The first series with a non-empty zone fixes the model zone; a series with a
					// null zone is never converted, and one in the same zone is kept as given.
					if(_timeZoneID == null && ts.timeZoneID != null && ts.timeZoneID.length()>0) {
						_timeZoneID = ts.timeZoneID;
						_timeZoneRawOffset = ts.timeZoneRawOffset;
					}
					else if (_timeZoneID != null && ts.timeZoneID != null && !_timeZoneID.equals(ts.timeZoneID) ) {
						ts = convertTimeZone(ts, _timeZoneID, _timeZoneRawOffset);
					}
					// The original zone is kept on the column so getDataContainers and save can
					// convert the series back.
					ValueColumn col = new ValueColumn(ts);
					col.setOriginalTimeZoneId(origZone);
					if(col.getNumberValues()>0)
						emptyCount++;
					_dataColumns.addElement(col);
					if(col.hasQuality() && qualityStyle > 0) {
						QualityColumn qc = new QualityColumn(ts, qualityStyle);
						_dataColumns.addElement(qc);
					}
					// The cheap case-sensitive check guards the upper-cased one; a collection
					// counts once for each member, while _timePattern below compares against the
					// number of list entries.
					if(ts.fullName.indexOf("/TS-P") > 0 && ts.fullName.toUpperCase().indexOf("/TS-PATTERN") > 0)
						patternCount++;
				}
			}
			else {
				TimeSeriesContainer ts = (TimeSeriesContainer)dataSets.get(i);
				// Convert to common time zone
				String origZone = ts.timeZoneID;
				if(_timeZoneID == null && ts.timeZoneID != null && ts.timeZoneID.length()>0) {
					_timeZoneID = ts.timeZoneID;
					_timeZoneRawOffset = ts.timeZoneRawOffset;
				}
				else if (_timeZoneID != null && ts.timeZoneID != null && !_timeZoneID.equals(ts.timeZoneID) ) {
					ts = convertTimeZone(ts, _timeZoneID, _timeZoneRawOffset);
				}
				if(ts.numberDepths > 0) {
					// profile data
					Vector v = HecTimeSeries.expandProfileContainer(ts);
					for(int ii=0; ii<v.size(); ii++) {
						TimeSeriesContainer profileTs = (TimeSeriesContainer)v.get(ii);
						ValueColumn col = new ValueColumn(profileTs);
						col.setOriginalTimeZoneId(origZone);
						if(profileTs.numberValues > 0)
							emptyCount++;
						_dataColumns.addElement(col);
						if(col.hasQuality() && qualityStyle > 0) {
							QualityColumn qc = new QualityColumn(profileTs, qualityStyle);
							_dataColumns.addElement(qc);
						}
					}
				}
				else {
					ValueColumn col = new ValueColumn(ts);
					col.setOriginalTimeZoneId(origZone);
					if(col.getNumberValues()>0)
						emptyCount++;
					_dataColumns.addElement(col);
					if(col.hasQuality() && qualityStyle > 0) {
						QualityColumn qc = new QualityColumn(ts, qualityStyle);
						_dataColumns.addElement(qc);
					}
					if(ts.fullName.indexOf("/TS-P") > 0 && ts.fullName.toUpperCase().indexOf("/TS-PATTERN") > 0)
						patternCount++;
				}
				if(ts.inotes != null || ts.cnotes != null) {
					NotesDataColumn nc = new NotesDataColumn(ts);
					_dataColumns.addElement(nc);
				}
			}
		}
		// Pattern display is used only when every entry in the list was recognised as a pattern
		// series.
		if(patternCount == dataSets.size())
			_timePattern = true;

		// TimeZone.getTimeZone falls back to GMT for an unknown id, so the stored raw offset and
		// id are forced back onto the zone before it is given to _time.
		if(_timeZoneID != null) {
			TimeZone tz = TimeZone.getTimeZone(_timeZoneID);
			if(tz != null) {
				tz.setRawOffset(_timeZoneRawOffset);
				if(!_timeZoneID.equals(tz.getID()))
					tz.setID(_timeZoneID);
				_time.setTimeZone(tz);
			}
		}

		// Merging must come before the view zone, the interval flags and the snapshot, since all
		// three read the _time array that this call builds.
		orderTimeSeries();
		// The view time zone is only set on _time after ordering
		_time.setViewTimeZone(_viewTimeZone);
		_time.showTimeAsBeginningOfDay(_showTimeAsBeginning);

		checkIntervals();

		// Taken after ordering so it holds exactly the times shown when the data was loaded.
		_originalTimes = _time.getIntArray();

		if(emptyCount > 0)
			return 0;
		else
			return -1;
	}

	/**
	 * Works on a clone, so the caller's container is left unchanged. Each entry of times and the
	 * start and end times are converted from the container's own zone to tzid, and the given
	 * offset is stored with the new id. The raw offset is not derived from tzid, so the caller
	 * must pass a matching one.
	 */
	protected TimeSeriesContainer convertTimeZone(TimeSeriesContainer tsc, String tzid, int offset) {
		TimeSeriesContainer ts = (TimeSeriesContainer)tsc.clone();
		TimeZone toTz = TimeZone.getTimeZone(tzid);
		TimeZone fromTz = TimeZone.getTimeZone(tsc.timeZoneID);
		for(int i=0; i<tsc.times.length; i++) {
			HecTime time = HecTime.convertToTimeZone(tsc.times[i], fromTz, toTz);
			ts.times[i] = time.value();
		}
		HecTime time = HecTime.convertToTimeZone(tsc.startTime, fromTz, toTz);
		ts.startTime = time.value();
		time = HecTime.convertToTimeZone(tsc.endTime, fromTz, toTz);
		ts.endTime = time.value();
		ts.timeZoneID = tzid;
		ts.timeZoneRawOffset = offset;
		return ts;
	}

	/**
	 * Returns only the value columns, skipping quality and notes columns. Each series whose column
	 * came from another zone is converted back to that zone with the model's raw offset.
	 */
	@Override
	public Vector getDataContainers() {
		Vector tsList = new Vector();
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = (DataColumn)_dataColumns.elementAt(i);
			if(dc instanceof ValueColumn) {
				TimeSeriesContainer ts = dc.getDataContainer();
				// Convert back to the original time zone
				if(_timeZoneID != null) {
					String timeZoneId = ((ValueColumn)dc).getOriginalTimeZoneId();
					if(timeZoneId != null && !_timeZoneID.equals(timeZoneId) )
						ts = convertTimeZone(ts, timeZoneId, _timeZoneRawOffset);
				}
				tsList.add(ts);
			}
		}
		return tsList;
	}

	public void setDateTimeAsTwoColumns(boolean value) {
		_dateTimeAsTwoColumns = value;
	}
	public boolean getDateTimeAsTwoColumns() {
		return _dateTimeAsTwoColumns;
	}

	public static void setDefaultDateStyle(int style) {
		_defaultDateStyle = style;
	}
	public static int getDefaultDateStyle() {
		return _defaultDateStyle;
	}

	public void setDateStyle(int style) {
		_dateStyle = style;
	}
	public int getDateStyle() {
		return _dateStyle;
	}

	public HecTimeArray getTimeArray() {
		return _time;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setShowFullDefinition(boolean val) {
		super.setShowFullDefinition(val);
		if(val) {
			_numberHeaderRows = 7;
			_unitsRow = 5;
			_typeRow = 6;
		} else {
			_numberHeaderRows = 2;
			_unitsRow = 0;
			_typeRow = 1;
		}
	}
	
	@Override
	public Vector getDataSets() {
		Vector v = new Vector();

		if(_dataColumns == null)
			return v;

		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			if(dc instanceof QualityColumn)
				continue;
			TimeSeriesContainer tsc = dc.container;
			v.addElement(tsc);
		}
		return v;		
	}

	public Vector getDataColumns () {
		return _dataColumns;
	}

	@Override
	public int getColumnCount() {
		int v = _dataColumns.size() + 2;
		if(_dateTimeAsTwoColumns)
			v++;
		return v;
	}
	
	@Override
	public int getRowCount() {
		return _time.numberElements() + _numberHeaderRows;
	}

	@Override
	public String getColumnName(int idx) {
		if(idx == 0)
			return "  \nOrdinate";
		if(idx == 1) {
			if(_dateTimeAsTwoColumns)
				return "  \nDate";
			else
				return "  \nDate / Time";
		}
		if(idx == 2 && _dateTimeAsTwoColumns)
			return "  \nTime";
		idx -= 2;
		if(_dateTimeAsTwoColumns)
			idx--;
		return getDataColumn(idx).getName();
	}

	@Override
	public String getNominalName() {
		if(_dataColumns.size() == 0)
			return "";
		DataColumn dc = getDataColumn(0);
		return dc.getFullName();
	}

	@Override
	public String getName() {
		if(_dataColumns.size() == 0)
			return "";
		DataColumn dc = getDataColumn(0);
		TimeSeriesContainer tsc = dc.container;

		StringBuffer sb = new StringBuffer();
		if(tsc.location.length() > 0) {
			sb.append(tsc.location);
			if(tsc.subLocation.length() > 0) {
				sb.append("-");
				sb.append(tsc.subLocation);
			}
		}
		sb.append("-");
		if(tsc.parameter.length() > 0) {
			sb.append(tsc.parameter);
			if(tsc.subParameter.length() > 0) {
				sb.append("-");
				sb.append(tsc.subParameter);
			}
		}
		return sb.toString();
	}

	@Override
	public void setDecimalPosition(int nPositions) {
		for(int i=0; i<_dataColumns.size(); i++)
			setDecimalPosition(i, nPositions);
	}
	@Override
	public void setDecimalPosition(int col, int nPositions) {
		if(getDataColumn(col) instanceof ValueColumn)
			((ValueColumn)getDataColumn(col)).setDecimalPosition(nPositions);
	}
	@Override
	public int getDecimalPosition() {
		int nPlaces = -1;
		for(int i=0; i<_dataColumns.size(); i++) {
			int nullPlaces = getDecimalPosition(i);
			if(nullPlaces > nPlaces)
				nPlaces = nullPlaces;
		}
		return nPlaces;
	}
	@Override
	public int getDecimalPosition(int col) {
		int nPlaces = -1;
		if(getDataColumn(col) instanceof ValueColumn)
			nPlaces = ((ValueColumn)getDataColumn(col)).getDecimalPosition();
		return nPlaces;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getDataColumnCount() {
		return _dataColumns.size();
	}
	
	public void setUndefinedStyle(int v) {
		_undefinedStyle = v;
	}
	public int getUndefinedStyle() {
		return _undefinedStyle;
	}

	/**
	 * True as soon as any column reports quality.
	 */
	public boolean hasQuality() {
		boolean v = false;
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			if(dc.hasQuality()) {
				return true;
			}
		}
		return v;
	}
	
	@Override
	protected TableCellRenderer getCellRenderer(HecDataTable table, int row, int col) {
		if(row < _numberHeaderRows)
			return _headerRenderer;
		if(col == 0)
			return _integerRenderer;
		return _integerRenderer;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if(!_isEditable)
			return false;
		if(col == 0)
			return false;
		else if(col == 1) {
			if(row - _numberHeaderRows < 0)
				return false;
			if(_allIrregular)
				return true;
			else 
				return false;
		}
		else if(col == 2 && _dateTimeAsTwoColumns) {
			if(row - _numberHeaderRows < 0)
				return false;
			if(_allIrregular)
				return true;
			else 
				return false;
		}
		else {
			if(row < _numberHeaderRows)
				return true;
			else {
				row -= _numberHeaderRows;
				col -= 2;
				if(_dateTimeAsTwoColumns)
					col--;
				DataColumn dc = getDataColumn(col);
				if(!dc.isEditable())
					return false;
				// This will disallow editing of values in the middle of data
				// rows whose times are not aligned with the children.
				int idx = unMap(row, col);
				if(idx == -1 && dc.container.interval > 0) {
					return isValidTime(row, col);
				}

				return true;
			}
		}
	}
	
	/**
	 * An index out of range yields a new empty value column instead of throwing, so header and
	 * date positions mapped to a negative index still get an object to query.
	 */
	private DataColumn getDataColumn(int idx) {
		if(idx < 0 || idx >= _dataColumns.size())
			return new ValueColumn(new TimeSeriesContainer());
		return (DataColumn)_dataColumns.get(idx);
	}

	/**
	 * Takes table coordinates; returns an empty string when the column has no element at the row,
	 * and otherwise the quality tooltip or the value text.
	 */
	public String getToolTipText(int row, int col) {
		row -= _numberHeaderRows;
		col -= 2;
		if(_dateTimeAsTwoColumns)
			col--;
		int idx = unMap(row, col);
		if(idx == -1)
			return "";
		DataColumn dc = getDataColumn(col);
		if (dc instanceof QualityColumn)
			return ((QualityColumn)dc).getQuailtyToolTip(idx);
		else
			return dc.getValue(idx, _showCommas);
	}

	/**
	 * Creates the _time HecTimeArray which runs vertically on the table and the 
	 * _map array which is used to sync the _time values to the position in each
	 * column's time array.
	 * 
	 * @return int of the size of the _time array
	 */
	protected int orderTimeSeries() {

		int nRows = 0;
		int[] idx = new int[_dataColumns.size()];
		
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			nRows += dc.getNumberValues();
			idx[i] = 0;
		}
		_time.setSize(nRows);
		_map = new intArrayContainer[_dataColumns.size()];
		for(int i=0; i<_dataColumns.size(); i++) {
			// Rows beyond the merged count keep -2, which reMap also writes past the end of _time.
			_map[i] = new intArrayContainer(nRows, -2);
		}
		HecTime time = new HecTime();
		HecTime localTime = null;
		int timeNumber = 0;
		
		// Ends when every column's index has passed its last value; with no columns or no values
		// the array is resized to zero rows.
		while(true) {
			boolean atend = true;
			for(int i=0; i<_dataColumns.size(); i++) {
				if(idx[i] < getDataColumn(i).getNumberValues()) {
					time = getDataColumn(i).getTimeAt(idx[i]);
					atend = false;
					break;
				}
			}
			if(atend)
				break;
			for(int i=0; i<_dataColumns.size(); i++) {
				if(idx[i] < getDataColumn(i).getNumberValues()) {
					localTime = getDataColumn(i).getTimeAt(idx[i]);
					if(localTime.lessThan(time))
						time = localTime;
				}
			}
			_time.set(timeNumber, time);
			for(int i=0; i<_dataColumns.size(); i++) {
				if(idx[i] < getDataColumn(i).getNumberValues()) {
					localTime = getDataColumn(i).getTimeAt(idx[i]);
					if(localTime.equalTo(time)) {
						map(i, timeNumber, idx[i]);
						idx[i]++;
					}
					else
						map(i, timeNumber, -1);
				}
				else
					map(i, timeNumber, -1);
			}
			timeNumber++;
		}

		// In the case of duplicate time series, we really have more rows
		// than we need to, so resize smaller.
		if(timeNumber < nRows)
			_time.resize(timeNumber);
		return timeNumber;
	}

	protected void reMap(int column) {
		reMap(column, 0);
	}

	/**
	 * Rebuilds one column's map from startRow down by looking up each row time in the column's own
	 * time array with the column interval; undefined row times map to -1. The early stop assumes
	 * both arrays are ascending, so rows beyond it keep their previous entries. Entries past the
	 * end of _time are reset to -2 to match orderTimeSeries.
	 */
	protected void reMap(int column, int startRow) {
		DataColumn dc = getDataColumn(column);
		HecTimeArray tr = dc.getTimeArray();
		// Last defined time of this column, used to stop the scan early
		HecTime lastTime = tr.element(tr.lastDefined());

		int idx = -1;
		for(int i=startRow; i<_time.numberElements(); i++) {
			HecTime time1 = _time.elementAt(i);
			if(time1.isDefined()) {
				idx = tr.index(time1, true, dc.container.interval);
				_map[column].array[i] = idx;
			}
			else {
				_map[column].array[i] = -1;
			}
			if(i > tr.numberElements() && time1.greaterThan(lastTime))
				break;
		}
		if(_time.numberElements() < _map[column].array.length) {
			for(int i=_time.numberElements(); i<_map[column].array.length; i++) 
				_map[column].array[i] = -2;
		}
	}
	
	
	
	@Override
	protected boolean isQualityColumn(int idx) {
		//idx = 0 in the DataColumn indexing but idx = 2
		//when this method called so subtract 2 to result in 0 index
		idx -= 2;
		
		if(_dateTimeAsTwoColumns)
			idx--;
		
		if (idx >= _dataColumns.size())
			return false;
		
		if(_dataColumns.get(idx) instanceof QualityColumn)
			return true;
		return false;
	}

	/**
	 * Takes a data column index and checks whether the next column is a quality column, which is
	 * how a value column and its quality column are paired.
	 */
	protected boolean hasQualityColumn(int idx) {
		idx++;
		if (idx >= _dataColumns.size())
			return false;
		if(_dataColumns.get(idx) instanceof QualityColumn)
			return true;
		return false;
	}

	public void setReverseOrder(boolean v) {
		_reverseOrder = v;
	}

	public boolean getReverseOrder() {
		return _reverseOrder;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if(col == 0) {
			if(_showFullDefinition && row < _unitsRow) {
				if(row == 0)
					return "A";
				if(row == 1)
					return "B";
				if(row == 2)
					return "C";
				if(row == 3)
					return "E";
				if(row == 4)
					return "F";
			}
			if(row == _unitsRow && row < _numberHeaderRows)
				return "Units";
			else if(row == _typeRow && row < _numberHeaderRows)
				return "Type";
			else {
				// Ordinates count display rows only, so reverse order does not renumber them.
				row = row - _numberHeaderRows + 1;
				if(row <= _time.numberElements())
					return new Integer(row);
				else
					return "";
			}
		}
		else if(col == 1) {
			return getDateTimeValue(row, col);
		}
		else if(col == 2 && _dateTimeAsTwoColumns) {
			if(row < _numberHeaderRows)
				return "";
			return getDateTimeValue(row, col);
		}
		else {
			if(row < _numberHeaderRows) {
				col -= 2;
				if(_dateTimeAsTwoColumns)
					col--;
				if(row < _unitsRow)
					return getDataColumn(col).getDescription(row);
				else if(row == _unitsRow) {
					return getDataColumn(col).getUnits();
				}
				else if(row == _typeRow) {
					return getDataColumn(col).getType();
				}
			}
			return getValue(row, col);
		}
	}
	
	/**
	 * Ordinate and date/time columns sort as integers, quality columns as strings and all other
	 * data columns as doubles.
	 */
	public Class getSortColumnClass(int column) {
		
		Class result = Double.class;
		DataColumn dc = null;

		if (column < 2) { //Cell Number Column / Date-Time Column
			result = Integer.class;
		}
		else if(column == 2 && _dateTimeAsTwoColumns) { //Time Column when two columns
			result = Integer.class;
		} 
		else {
			column -= 2;
			if(_dateTimeAsTwoColumns)
				column--;
			dc = getDataColumn(column);
			if(dc instanceof QualityColumn)
				result = String.class;
			else if (dc != null)
				result = Double.class;
			else
				result = String.class;
		}
		
		return result;
	}

	@Override
	public Object getSortValueAt(int row, int col) {
	
		Object obj = null;
		if (col == 0) {
			// Only row 0 is caught here when there are header rows; other header rows get
			// ordinates of zero or below.
			if(row <= 0 && row < _numberHeaderRows)
				return new Integer(0);
			else {
				row = row - _numberHeaderRows + 1;
				return new Integer(row);
			}
		}
		else if(col == 1 || (col == 2 && _dateTimeAsTwoColumns)) {
			//For now, really assuming Date field in DateTime Column when table 
			//is set to not show 2-columns for DateTime
			row = row - _numberHeaderRows;
			if(_time.numberElements() > row) {
				HecTime time = _time.element(row);
				if(col == 2)
					return new Integer(time.minutesSinceMidnight());
				else
					return new Integer(time.value());
			}
		}
		//DataColumns
		if(row < _numberHeaderRows)	
			return new Integer(0);
		obj = getObject(row, col);
		if (obj instanceof HecDouble) {
			HecDouble hd = (HecDouble)obj;
			return new Double(hd.value());
		} else {
			return obj.toString();
		}
	}

	/**
	 * Gets the displayed value, applying the undefined style to undefined
	 * HecDouble values from getObject.
	 * @param row
	 * @param col
	 * @return the HecDouble, or a String for undefined styling and non-numeric values
	 */
	protected Object getValue(int row, int col) {
		Object obj = getObject(row, col);
		if(obj instanceof HecDouble) {
			HecDouble hd = (HecDouble)obj;
			hd.setShowCommas(_showCommas);
			if(!hd.isDefined()) {
				if(_undefinedStyle == 1) {
					int places = hd.precision();
					return new HecDouble(-901.0, places).string();
				}
				else if (_undefinedStyle == 2)
					return "M";
				else if (_undefinedStyle == 3)
					return "-M-";
			}
			return hd;
		}
		else 
			return obj.toString();
	}
	
	/**
	 * Gets the unTransformed Object value at a particular row/column 
	 * @param row
	 * @param col
	 * @return the Object from the data column
	 */
	protected Object getObject(int row, int col) {
		// Converts table coordinates to a data row and column, flips the row in reverse order and
		// looks up the element through the map. Example: ten data rows in reverse order, so
		// display row 0 reads data row 9. A row with no element for the column gives an undefined
		// HecDouble.
		row -= _numberHeaderRows;
		col -= 2;
		if(_dateTimeAsTwoColumns)
			col--;
		if(_reverseOrder)
			row = _time.numberElements() - row - 1;
		int idx = unMap(row, col);
		if(idx == -1) {
			return new HecDouble();
		}
		DataColumn dc = getDataColumn(col);
		return dc.getObject(idx);
	}

	private Object getDateTimeValue(int row, int col) {
		// Header row 2 of the date columns holds the time zone; it exists only with the full
		// definition, since the short header has two rows.
		if(row == 2 && row < _numberHeaderRows) { //Third Row is Time Zone
			if(_time.hasViewTimeZone()) {
				return HecTimeArray.getZoneDisplayString(_time.getViewTimeZone());
			}
			else 
				return "";
		}
		else {
			row = row - _numberHeaderRows;
			if(row < 0)
				return "";
			if(_time.numberElements() > row) {
				if(_reverseOrder)
					row = _time.numberElements() - row - 1;
				HecTime time = _time.element(row);
				// Cloned so the style changes below never touch the element stored in _time.
				time = (HecTime)time.clone();
				time.setDefaultDateStyle(_dateStyle);
				// Pattern series show a shortened date: one longer than 8 characters is cut to its
				// first 6. In two-column mode only the date column takes this path; the time
				// column falls through to the normal time text.
				if(_timePattern) {
					String date = time.date();
					if(date.length() > 8)
						date = date.substring(0, 6);
					if(!_dateTimeAsTwoColumns) {
						if(_showTimes && time.isTimeDefined()) {
							String timeString = time.time();
							return date + "   " + timeString;
						}
						else
							return date;
					}
					else if(col == 1) {
						return date;
					}
				}
				if(_dateTimeAsTwoColumns) {
					if(col == 1) {
						// The style offset by 1000 is the one used wherever the time is not shown
						// with the date.
						time.setDefaultDateStyle(_dateStyle + 1000);
						return time;
					}
					else {
						if(_showTimes && time.isTimeDefined())
							return time.time();
						else
							return "";
					}
				}
				else {
					if(_showTimes) {
						time.setDefaultDateStyle(_dateStyle);
						return time;
					} else {
						time.setDefaultDateStyle(_dateStyle + 1000);
						return time;
					}
				}
			}
			else
				return "";
		}
	}

	/**
	 * Sets a values date column. When only the date is filled on and the
	 * time is not shown, the time is set to 2400.
	 * @param dateTime.
	 * @param row.
	 * @param col.
	 * @return set | error state.
	 */
	private int setCellDateTime(String dateTime, int row, int col) {
		
		if (dateTime == null)
			return 0;
		
		String error;
		if (row == 2 && row < _numberHeaderRows) { //Third Row is Time Zone
			// The current display text is compared so an unchanged zone string is ignored; an
			// empty string clears the zone from the time array and every column.
			String tzString = ((String)getValueAt(row, col)).trim();
			if(tzString.equals(dateTime))
				return 0;
			if(dateTime.trim().length() == 0) {
				applyTimeZone(null);
			} else {
				// TimeZone.getTimeZone returns GMT for an id it does not know, so a GMT result for
				// any text other than GMT itself means the input was not recognised.
				TimeZone tz = TimeZone.getTimeZone(dateTime);
				String id = tz.getID();
				if(id.equalsIgnoreCase("GMT") && !id.equalsIgnoreCase(dateTime)) {
					error = "Invalid time zone: " + dateTime;
					if(_firstPasteError == null) {
						JOptionPane.showMessageDialog(null, error, "Table error", JOptionPane.WARNING_MESSAGE);
						return -1;
					}
					else if(_firstPasteError.length() < 10)
						_firstPasteError.append(error);
				}
				// A custom zone keeps the id that was given
				if(id.equalsIgnoreCase("Custom")) {
					tz.setID(dateTime);
				}
				applyTimeZone(tz);
			}
		}
		else {
			int datetimeSetInfo = 0;
			// Builds the new time on a copy of the row's current time, so a part not given keeps
			// its old value.
			row = row - _numberHeaderRows;
			if(_reverseOrder)
				row = _time.numberElements() - row - 1;
			if(_time.numberElements() > row) {
				HecTime t = new HecTime(_time.element(row));
				if (!_dateTimeAsTwoColumns) {
					// With one combined column, a full entry that gives only a date gets a time of
					// 2400, as the method comment describes.
					if(isTimeOnlyInput(dateTime)) {
						datetimeSetInfo = t.setTime(dateTime);
					} else {
						datetimeSetInfo = t.set(dateTime);
						if(t.time() == null || (t.time().isEmpty() && !dateTime.isEmpty())) {
							t.setTime("2400");
						}
					}
				}
				else {
					if(col == 1) {
						if(isTimeOnlyInput(dateTime)) {
							datetimeSetInfo = t.setTime(dateTime);
						} else {
							datetimeSetInfo = t.setDate(dateTime);
						}
					}
					else {
						datetimeSetInfo = t.setTime(dateTime);
					}
				}
				
				// Clearing a cell with blank text is not an error, even if the parse failed.
				if (datetimeSetInfo != 0 && dateTime.trim().length() == 0)
					datetimeSetInfo = 0;
				if(datetimeSetInfo != 0) {				
					error = "Invalid date / time: " + dateTime;					
					if (row >= getRowCount()) {
						t.setUndefined();
						_time.set(row, t);
					}
					if(_firstPasteError == null) {
						JOptionPane.showMessageDialog(null, error, "Table error", JOptionPane.WARNING_MESSAGE);
						fireTableDataChanged();
						return datetimeSetInfo;
					}
					else if(_firstPasteError.length() < 10)
						_firstPasteError.append(error);
				}
				// Ordering is only checked against defined neighbours, and only for times whose
				// timeIncrement is 1; rows 0 and last skip the missing side.
				if(t.timeIncrement() == 1 && t.isDefined() && row > 0) {
					if(_time.element(row-1).isDefined() && t.lessThan(_time.element(row-1))) {
						error = "Date / time is not ascending:\n" + t.toString() + 
							" (row " + (row + 1) + ") occurs before\n" +
							_time.element(row-1).toString() + " (row " + row + ")";
						if(_firstPasteError == null) {
							JOptionPane.showMessageDialog(null, error, "Table error", JOptionPane.WARNING_MESSAGE);
							return -1;
						}
						else if(_firstPasteError.length() < 10)
							_firstPasteError.append(error);
					}
					if(_time.numberElements() > row+1 && _time.element(row+1).isDefined() && 
						t.greaterThan(_time.element(row+1))) {
						error = "Date / time is not ascending:\n" + t.toString() + 
						" (row " + (row + 1) + ") occurs after\n" +
						_time.element(row+1).toString() + " (row " + (row + 2) + ")";
						if(_firstPasteError == null) {
							JOptionPane.showMessageDialog(null, error, "", JOptionPane.WARNING_MESSAGE);
							return -1;
						}
						else if(_firstPasteError.length() < 10)
							_firstPasteError.append(error);
					}
				}
				_time.set(row, t);
				
				// Map every column to this row and set the new time in it
				for(int i=0; i<_dataColumns.size(); i++) {
					int unMap = unMap(row, i);
					if (unMap == -1) {
						if(row > 0) {
							int idx = unMap(row-1, i);
							if (idx != -1)
								idx++;
							map(i, row, idx);
						}
						else				
							map(i, row, 0);	
						unMap = unMap(row, i);//Call again to set the unmap after map is done
					}
					if (unMap != -1)
						getDataColumn(i).setTimeAt(t, unMap);
				}
			}
		}
		return 0;
	}

	/**
	 * Example: "1230" (4 characters), "12:30" (5 with a colon) and a 3-character entry with no
	 * slash or hyphen all count as time only.
	 */
	private boolean isTimeOnlyInput(String dateTime) {
		// Is it only a time that was given?
		int len = dateTime.length();
		if((dateTime.contains(":") && len == 5) || len == 4 ||
				(len == 3 && !dateTime.contains("/") && !dateTime.contains("-"))) {
			return true;
		}
		return false;
	}

	/**
	 * Applies the zone to the merged times and to every column so their times stay comparable.
	 */
	private void applyTimeZone(TimeZone tz) {
		_time.setTimeZone(tz);
		for(int i=0; i<_dataColumns.size(); i++) {
			((DataColumn)_dataColumns.get(i)).setTimeZone(tz);
		}
	}

	@Override
	public void showTimeAsBeginningOfDay(boolean val) {
		if(_time != null)
			_time.showTimeAsBeginningOfDay(val);
		super.showTimeAsBeginningOfDay(val);
	}
	
	@Override
	public int setValue(Object aValue, int row, int col) {
		String dateTime = aValue.toString();
		int set = 0;
		
		if(col == 0)
			return -1;
		else if(_pasteMode && _allIrregular && col == 1 && dateTime.trim().length() > 11) {
			// Example: "01/02/03 12:00 5.0" has three tokens and a first token longer than two
			// characters that is not a letter, so it becomes date, time and value. A three-token
			// entry starting with a letter is handed whole to setCellDateTime. With four or five
			// tokens, the first three form the date, with the comma stripped from the third token.
			StringTokenizer tokens = new StringTokenizer(dateTime);
			int nTokens = tokens.countTokens();
			if (nTokens > 1) {
				String date = null;
				String time = null;
				String value = null;
				String token1 = tokens.nextToken();
				if (nTokens == 2) {
					//nTokens==2 is either partial date as 00MONYYYY or 00/00/YY
					//or time as 00:00:00
					date = token1;
					time = tokens.nextToken();
				} else if ((token1.length() > 2 && !Character.isLetter(token1.charAt(0))) || nTokens < 3) {					
					if (nTokens == 3) {
						//00/00/YY 00:00:00
						date = token1;
						time = tokens.nextToken();
						value = tokens.nextToken();
					}
					
				} else {
					//00MONYYYY or MON 00, YYYY Where nTokens may be 4 (0MONYYYY 0:00:00) or 5 (MON 00, YYYY 00:00 A)
					if (nTokens == 3) {
						//00MONYYYY 00:00:00
						return setCellDateTime(dateTime, row, col);
					} else {
						String token2 = tokens.nextToken();
						String token3 = tokens.nextToken();
						token3 = RMAIO.removeChar(token3, ','); //in case Month, 00, YYYY
						date = token1 + " " + token2 + " " + token3;
						time = tokens.nextToken();
						if (nTokens == 5) {
							value = tokens.nextToken();
						}
					}
				}
				
				if (date != null) {
					// Each part moves one column right, so in two-column mode the date goes to
					// column 1, the time to column 2, and the value reaches column 3, which
					// becomes data column 0 below.
					setCellDateTime(date, row, col++);
				}
				
				if (time != null) {
					set = setCellDateTime(time, row, col++);
					if (value == null) {
						return set;
					}
				}
				
				if (value != null) {
					dateTime = value;
					aValue = value;
				}
			}
		} 
		else if(col == 1) {
			return setCellDateTime(dateTime, row, col);
		}
		else if(col == 2 && _dateTimeAsTwoColumns) {
			return setCellDateTime(dateTime, row, col);
		}
		
		col -= 2;
		if(_dateTimeAsTwoColumns)
			col--;
		if(_showFullDefinition && row < _unitsRow) {
			getDataColumn(col).setDescription(row, dateTime);
		}
		
		if(row == _unitsRow && row < _numberHeaderRows) {
			getDataColumn(col).setUnits(dateTime);
			if(hasQualityColumn(col))
				getDataColumn(col+1).setUnits(dateTime);
			return 0;
		}
		else if(row == _typeRow && row < _numberHeaderRows) {
			getDataColumn(col).setType(dateTime);
			if(hasQualityColumn(col))
				getDataColumn(col+1).setType(dateTime);
			return 0;
		}

		row -= _numberHeaderRows;
		if(_reverseOrder)
			row = _time.numberElements() - row - 1;
		// Headers are handled above, so row is now a data row, flipped for reverse order before
		// the map lookup.
		int idx = unMap(row, col);

		if(idx == -1) {
			// Blank text in a cell that has no element is ignored rather than creating one.
			if (dateTime.trim().length() == 0) {
				return 0;
			}
			if(isValidTime(row, col)) {
				// This is the "extend as needed" case
				extendDataSet(row, col);
				idx = unMap(row, col);
			}
		}
		
		if(idx == -1)
			return -1;
		DataColumn dc = getDataColumn(col);
		set = dc.setValue(idx, aValue, _firstPasteError);
		// Keeps _numberBlankRows empty rows after any row that gets input. Example: 20 rows, an
		// edit on row 18 and 5 blank rows leaves 1 row after it, so 4 rows are appended.
		if(_isExtendable && _numberBlankRows > 0) {
			int rows_to_end = _time.numberElements() - row -1;
			if(rows_to_end < _numberBlankRows && dateTime.length() > 0) {
				int rowsToAdd = _numberBlankRows - rows_to_end;
				appendRows(rowsToAdd);
			}
		}
		return set;
	}
	
	/**
	 * False for negative rows and rows past the merged times; otherwise the column decides whether
	 * the row time fits its series.
	 */
	protected boolean isValidTime(int row, int col) {
		if(row < 0)
			return false;
		if(_time.numberElements() > row) {
			HecTime t = _time.element(row);
			return getDataColumn(col).isValidTime(t);
		}
		return false;
	}

	/**
	 * Grows the column up to the row time, remaps it from that row down, and does the same for the
	 * paired column so a value series and its quality keep equal lengths. Returns false without
	 * change when the time is not valid for the column.
	 */
	protected boolean extendDataSet(int row, int col) {
		// Enable the user to set a value after the last element in the table
		// or to an element between times that don't perfectly align, by 
		// extending rows with data to keep the data consistent.
		if(!isValidTime(row, col))
			return false;
		DataColumn dc = getDataColumn(col);
		dc.extendDataSet(_time.element(row));
		reMap(col, row);
		// Deal with quality / value pairs that must have matching lengths
		if(dc instanceof ValueColumn) {
			if(hasQualityColumn(col)) {
				col++;
				dc = getDataColumn(col);
				if(dc != null) {
					dc.extendDataSet(_time.element(row));
					reMap(col, row);
				}
			}
		}
		else if(dc instanceof QualityColumn) {
			col--;
			if(col >= 0) {
				dc = getDataColumn(col);
				if(dc != null) {
					dc.extendDataSet(_time.element(row));
					reMap(col, row);
				}
			}
		}
		return true;
	}

	@Override
	public void setColumnWidths(TableColumnModel model) {
		model.getColumn(0).setPreferredWidth(60);
		int col = 1;
		if(_dateTimeAsTwoColumns) {
			model.getColumn(col++).setPreferredWidth(90);
			model.getColumn(col++).setPreferredWidth(80);
		}
		else {
			model.getColumn(col++).setPreferredWidth(130);
		}
		for(int i=col; i<model.getColumnCount(); i++) {
			model.getColumn(i).setPreferredWidth(90);
		}
	}
	
	@Override
	public boolean hasDataChanged() {
		boolean v = false;
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			if(dc.hasDataChanged()) {
				return true;
			}
		}
		return v;
	}

	@Override
	public void setDataChanged(boolean b) {
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			dc.setDataChanged(b);
		}
	}

	@Override
	public void setExtendable(boolean extendable, int number) {
		
		if(extendable) {
			intContainer min = new intContainer(); intContainer max = new intContainer();
			getMinMaxIntervals(min, max);
			if(max.value != min.value) {
				return;
			}
		}
		
		super.setExtendable(extendable, number);

		if(extendable && number > 0 && _dataColumns.size() > 0) {
			if(_hasBeenExtended == true)
				return;
			appendRows(number);
			int end = getRowCount();
			fireTableRowsInserted(end, end + number);
			_hasBeenExtended = true;
		}
	}

	/**
	 * Checks all columns in table to find the min and max intervals out of
	 * all columns
	 * @param minInt returns min interval 
	 * @param maxInt returns max interval
	 */
	public void getMinMaxIntervals(intContainer minInt, intContainer maxInt) {
		maxInt.value = 0;
		minInt.value = 10000000;
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			TimeSeriesContainer tsc = dc.container;
			if(tsc.interval > maxInt.value)
				maxInt.value = tsc.interval;
			if(tsc.interval < minInt.value)
				minInt.value = tsc.interval;
		}
	}

	/**
	 * Appends rows onto columns and onto time vector when adding additional empty
	 * rows when the table is constructed. Then the time series are created and times
	 * are set after construction.
	 * @param nRows number of rows to add
	 */
	@Override
	public void appendRows(int nRows) {
		appendRows(nRows, null);
	}

	/**
	 * Appends rows onto columns and onto time vector when adding additional empty
	 * rows when the table is constructed. If a HecTimeArray is supplied and all
	 * columns are irregular, its defined times are put in.
	 * @param nRows number of rows to add
	 * @param times HecTimeArray to add onto times
	 */
	public void appendRows(int nRows, HecTimeArray times) {
		int origNumberRows = _time.numberElements();
		int nRowsToCheck = origNumberRows - nRows - 1;
		int nRowsToAdd = nRows;

		intContainer min = new intContainer(); intContainer max = new intContainer();
		
		getMinMaxIntervals(min, max);

		// In case this table is empty because columns were added by the user.
		if(max.value == 0) {
			_time.resize(origNumberRows + nRowsToAdd);
			if(times != null) {
				for(int i=0; i<nRowsToAdd; i++) {
					HecTime time = times.element(i);
					if(time.isDefined())
						_time.set(origNumberRows+i, time);
				}
			}
			for(int i=0; i<_dataColumns.size(); i++) {
				increaseMap(i, nRowsToAdd); // Map needs larger array
				getDataColumn(i).appendRows(nRowsToAdd);
			}
		}
		// If all times are aligned and at the same interval, just add 
		// them onto the end of the dataset if they are past the last
		// value.
		else if(max.value == min.value) {
			_time.resize(origNumberRows + nRowsToAdd);
			for(int i=origNumberRows; i<origNumberRows+nRowsToAdd; i++) {
				HecTime t = new HecTime();
				t.set(_time.elementAt(0));
				_time.setElementAt(t, i);
				_time.elementAt(i).increment(i, max.value);
			}
			for(int i=0; i<_dataColumns.size(); i++) {
				DataColumn dc = getDataColumn(i);
				increaseMap(i, nRowsToAdd); // Map needs larger array
				dc.appendRows(nRowsToAdd);
			}
		}
		
		int last = getRowCount() - 1;
		int first = last - nRows;
		if(first < 0)
			first = 0;
		fireTableRowsInserted(first, last);
	}

	/**
	 * Loops through the DataColumns getting the max intervals and sets boolean
	 * for irregular. If all intervals are the same allSameInterval set to true
	 */
	protected void checkIntervals() {
		intContainer minInt = new intContainer(); intContainer maxInt = new intContainer();
		getMinMaxIntervals(minInt,  maxInt);
		if(maxInt.value == 0) {
			_allIrregular = true;
			_allSameInterval = false;
		} else if(maxInt.value == minInt.value) {
			_allIrregular = false;
			_allSameInterval = true;
		} else {
			_allIrregular = false;
			_allSameInterval = false;
		}
	}

	public boolean isAllIrregular() {
		return _allIrregular;
	}

	public void insertRowsBefore(int row, int numberRowsInserted) {
		insertRowsBefore(row, numberRowsInserted, null);
	}
	
	/**
	 * Marks every column irregular with interval -1 and, for names ending in a slash, replaces the
	 * pathname's E part with an irregular block chosen from the series times.
	 */
	public void resetToIrregular() {
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			dc.container.interval = -1;
			if(dc.container.fullName.endsWith("/")) {
				DSSPathname p = new DSSPathname(dc.container.fullName);
				p.setEPart(HecTimeSeries.getAppropriateIrregularBlock(dc.container.times));
				dc.container.fullName = p.pathname();
			}
		}
		_allIrregular = true;
		_allSameInterval = false;
	}

	/**
	 * Irregular tables can take rows anywhere, with undefined times or the defined times given;
	 * every column's map is then rebuilt. Single-interval tables take rows only before the first
	 * data row, so the regular grid stays intact. Mixed tables are left unchanged and fire no
	 * event.
	 */
	public void insertRowsBefore(int row, int numberRowsInserted, HecTimeArray times) {
		row = row - _numberHeaderRows;
		if(row < 0)
			row = 0;
		int origNumberRows = _time.numberElements();
		if(_allIrregular) {
			_time.resize(origNumberRows + numberRowsInserted, row);
			if(times != null) {
				for(int i=0; i<numberRowsInserted; i++) {
					HecTime time = times.element(i);
					if(time.isDefined())
						_time.set(row+i, time);
				}
			}
			for(int i=0; i<_dataColumns.size(); i++) {
				increaseMap(i, numberRowsInserted); // Map needs larger array
				getDataColumn(i).insertRowsBefore(row, numberRowsInserted, times);
				reMap(i);
			}
		}
		else if(_allSameInterval) {
			if(row != 0) {
				System.out.println("Can only insert before at first row");
				return;
			}
			int interval = getDataColumn(0).container.interval;
			_time.resizeWithInterval(row, numberRowsInserted, interval);
			for(int i=0; i<_dataColumns.size(); i++) {
				increaseMap(i, numberRowsInserted); // Map needs larger array
				getDataColumn(i).insertRowsBefore(row, numberRowsInserted);
				reMap(i);
			}
		}
		else { 
			// Non aligned data: rows are not inserted
			return;
		}
		fireTableRowsInserted(row, row+numberRowsInserted);
	}

	/**
	 * Takes table rows and converts them to data rows in place, so the caller's array is changed.
	 * Rows are removed from last to first so each deletion leaves the positions of the rows still
	 * to delete unchanged. Irregular tables remove the rows and their elements. Single-interval
	 * tables only blank the values, keeping the time grid. Mixed tables are left as they are.
	 */
	public void deleteRows(int[] rows) {
		// Adjust for header rows
		for(int i=0; i<rows.length; i++)
			rows[i] -= _numberHeaderRows;
		// Nothing is deleted when the first given row is a header row.
		if(rows[0] < 0)
			return;
		Arrays.sort(rows);
		int[] reverseRows = new int[rows.length];
		for(int i=0; i<rows.length; i++)
			reverseRows[i] = rows[rows.length-i-1];
		int columnNumber = 0;
		if(_allIrregular) {
			for(int i=0; i<reverseRows.length; i++) {
				int origTimeSize = _time.numberElements();
				_time.resize(origTimeSize - 1, reverseRows[i]);
				for(int j=0; j<_dataColumns.size(); j++) {
					columnNumber = j;
					int idx = unMap(reverseRows[i], columnNumber);
					if(idx >= 0)
						getDataColumn(columnNumber).deleteRows(idx, 1);
				}
			}
			for(int i=0; i<_dataColumns.size(); i++) {
				reMap(i);
			}
		}
		else if(_allSameInterval) {
			for(int i=0; i<_dataColumns.size(); i++) {
				DataColumn dc = getDataColumn(i);
				for(int j=0; j<reverseRows.length; j++) {
					dc.setValue(reverseRows[j], "", null);
				}
			}
		}
		else {
			//Non aligned data
		}

	}

	@Override
	public void initializeEntryStartTime() {
		int startTime = -2147483647;
		if(_dataColumns.size() > 0) {
			DataColumn dc = (DataColumn)_dataColumns.get(0);
			startTime = -2147483647;
			HecTime tsStartTime = new HecTime();
			if(dc.container.times != null && dc.container.times.length > 0 && dc.container.times[0] != 0) {
				startTime = dc.container.times[0];
				tsStartTime.set(startTime);
			}
			else if(dc.container.startTime != 0) {
				startTime = dc.container.startTime;
				tsStartTime.set(dc.container.getStartTime());				
			}
			if(startTime != -2147483647) {
				HecTime time = new HecTime();
				time.set(tsStartTime);
				if(dc.container.interval > 0) {
					int size = _time.numberElements();
					for(int i=0; i<size; i++) {
						_time.set(i, time);
						_time.elementAt(i).increment(i, dc.container.interval);
					}
					dc._times.set(_time);
				}
				else
					_time.set(0, time);
			}
			dc.initializeEntryStartTime();
		}
		checkIntervals(); // This will reset _allIrregular and _allSameInterval
		fireTableRowsUpdated(0, getRowCount());
	}

	@Override
	public int updateContainers(int[] mapRow) {
		for(int i=0; i<_dataColumns.size(); i++) {
			DataColumn dc = (DataColumn)_dataColumns.get(i);
			int org_size = _numberBlankRows;
			int status = dc.updateContainer(org_size, mapRow, false);
			if(status != 0)
				return status;
		}
		return 0;
	}
	

	@Override
	public void save(Object saveableComponent) {
		Vector dataSets = new Vector();
		Map ranges = new LinkedHashMap();	
		String name = null;
		// Calendar used to convert times to milliseconds in the data's time zone
		Calendar cal = Calendar.getInstance();
		cal.clear();
		if (_timeZoneID != null)
			cal.setTimeZone(TimeZone.getTimeZone(_timeZoneID));
		for (int i = 0; i < _dataColumns.size(); i++) {
			DataColumn dc = getDataColumn(i);
			if (dc.hasDataChanged()) {
				Integer inittime = dc.getInitialStartTime();
				Integer lasttime = dc.getInitialEndTime();
				TimeSeriesContainer tsc = dc.getDataContainer();
				if (inittime != null && lasttime != null && tsc.times != null && tsc.times.length > 0 && isAscending(tsc)) {
					int firstTime = findFirstValidTime(tsc);
					int lastTime = findLastValidTime(tsc);
					if (inittime.intValue() < firstTime) {
						HecTime sTime = new HecTime(inittime.intValue(), 11);
						HecTime eTime = new HecTime(firstTime, 11);
						long startTimeInMS = sTime.getTimeInMillis(cal);
						long endTimeInMS = eTime.getTimeInMillis(cal);
						Date startDate = new Date(startTimeInMS);
						Date endDate = new Date(endTimeInMS);
						TimeWindowSet range = (TimeWindowSet)ranges.get(tsc);
						if (range == null) {
							range = new TimeWindowSet();
							ranges.put(tsc, range);
						}
						range.addTimeWindow(startDate, true, endDate, false);
					}
					if (lasttime.intValue() > lastTime) {
						HecTime sTime = new HecTime(lastTime, 11);
						HecTime eTime = new HecTime(lasttime.intValue(), 11);
						long startTimeInMS = sTime.getTimeInMillis(cal);
						long endTimeInMS = eTime.getTimeInMillis(cal);
						Date startDate = new Date(startTimeInMS);
						Date endDate = new Date(endTimeInMS);
						TimeWindowSet range = (TimeWindowSet)ranges.get(tsc);
						if (range == null) {
							range = new TimeWindowSet();
							ranges.put(tsc, range);
						}
						range.addTimeWindow(startDate, false, endDate, true);
					}
					//data consolidation
					TimeWindowSet range = (TimeWindowSet)ranges.get(tsc);
					if (range == null){
						range = new TimeWindowSet();
						ranges.put(tsc, range);
					}
					addMissingTimeWindows(tsc, range, cal);
				}

				// Convert back to the original time zone
				if(_timeZoneID != null && dc instanceof ValueColumn) {
					String timeZoneId = ((ValueColumn)dc).getOriginalTimeZoneId();
					if(timeZoneId != null && !_timeZoneID.equals(timeZoneId) )
						tsc = convertTimeZone(tsc, timeZoneId, _timeZoneRawOffset);
				}
				name = tsc.fullName;
				dataSets.add(tsc);
				// The column counts as saved here, before the component reports whether the save
				// worked.
				dc.setDataChanged(false);
			}
			
		}
		if(saveableComponent instanceof SavableDataFrame) {
			int status = 0;
			if(saveableComponent instanceof TimeSeriesDataEditorListener) {
				status = (((TimeSeriesDataEditorListener) saveableComponent).deleteValues(ranges));
			}
			if (status >= 0) {
				status = ((SavableDataFrame)saveableComponent).save(dataSets);
			}
			// The message names the last saved record, or gives a count when other than one data
			// set was saved.
			String saveMessage = "Saved record:  " + name;
			if(status < 0)
				saveMessage = "An error occurred during the save operation,\n" +
											"please check the console log for error details.";
			else if(dataSets.size() != 1)
				saveMessage = dataSets.size() + " data sets saved.";
			JOptionPane.showMessageDialog((Component)saveableComponent, 
										  saveMessage, "Data Saved", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Strict: an equal pair of times counts as not ascending.
	 */
	private boolean isAscending(TimeSeriesContainer timeSeriesContainer) {
		for(int i = 1; i < timeSeriesContainer.times.length; i++) {
			if (timeSeriesContainer.times[i-1] >= timeSeriesContainer.times[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns the earliest time whose value is valid, starting from the last time, which is
	 * returned when no earlier time has one.
	 */
	private int findFirstValidTime(TimeSeriesContainer timeSeriesContainer) {	
		int retVal = timeSeriesContainer.times[timeSeriesContainer.times.length - 1];
		for (int i = 0; i < (timeSeriesContainer.times.length - 1); i++) {
			if (timeSeriesContainer.times[i] < retVal)
				if (RMAConst.isValidValue(timeSeriesContainer.values[i]))
					retVal = timeSeriesContainer.times[i];
		}
		return retVal;
	}
	
	/**
	 * Returns the latest time whose value is valid, starting from the first time, which is
	 * returned when no later time has one.
	 */
	private int findLastValidTime(TimeSeriesContainer timeSeriesContainer) {
		int retVal = timeSeriesContainer.times[0];
		for (int i = 1; i < timeSeriesContainer.times.length; i++) {
			if (timeSeriesContainer.times[i] > retVal)
				if (RMAConst.isValidValue(timeSeriesContainer.values[i]))
					retVal = timeSeriesContainer.times[i];
		}
		return retVal;
	}
	
	/**
	 * Walks the sorted original times and a sorted copy of the current times together and returns
	 * the indexes of original times no longer present. Example: original 10,20,30,40 and current
	 * 10,30 give indexes 1 and 3.
	 */
	private List<Integer> findMissingTimeIndices(TimeSeriesContainer timeSeriesContainer) {
		List<Integer> tmpList = new ArrayList<Integer>();
		int[] clonedTimes = Arrays.copyOf(timeSeriesContainer.times, timeSeriesContainer.times.length);
		Arrays.sort(clonedTimes);
		int i = 0; // index for clonedTimes
		for (int j = 0; j < _originalTimes.length; j++) { // j is the index for originalTimes
			int t = _originalTimes[j];
			while (i < clonedTimes.length && clonedTimes[i] < t) {
				i++;
			}
			if (i >= clonedTimes.length || t != clonedTimes[i]) {
				tmpList.add(j);
			}
		}
		return tmpList;
	}
	
	/**
	 * Groups the missing indexes into runs of consecutive indexes, one window per run. Example:
	 * indexes 1,2,3,6 give windows over original rows 1 to 3 and 6 to 6. The list is ascending, so
	 * each index is compared only with the end of the current run.
	 */
	private void addMissingTimeWindows(TimeSeriesContainer timeSeriesContainer, TimeWindowSet range, Calendar cal) {
		List<Integer> tmpList = findMissingTimeIndices(timeSeriesContainer);
		
	    int rangeStart = -1;
	    int rangeEnd = -1;
	    for (int index : tmpList) {
	        if (rangeStart == -1) { // Start a new range
	            rangeStart = index;
	        } else if (rangeEnd == -1) { // Check if the current index continues the range
	            if (index - rangeStart == 1) {
	                rangeEnd = index; // Extend the range
	            } else {
	                // If not continuous, store the single index range and start a new range
	                addTimeWindow(rangeStart, rangeStart, range, cal); // Single index range
	                rangeStart = index;
	            }
	        } else {
	            // If already extending a range, check if the current index continues the range
	            if (index - rangeEnd == 1) {
	                rangeEnd = index; // Extend the range
	            } else {
	                // If not continuous, store the current range and start a new range
	                addTimeWindow(rangeStart, rangeEnd, range, cal); // Store the range
	                rangeStart = index; // Start a new range
	                rangeEnd = -1; // Reset end index
	            }
	        }
	    }

	    // After the loop, add the last range if any
	    if (rangeEnd != -1) {
	    	addTimeWindow(rangeStart, rangeEnd, range, cal); // Add the last range
	    } else if (rangeStart != -1) {
	    	addTimeWindow(rangeStart, rangeStart, range, cal); // Last single index
	    }

	}
	
	/**
	 * Both ends are original row times and both are included in the window.
	 */
	private void addTimeWindow(int startIndex, int endIndex, TimeWindowSet range, Calendar cal) {	
		HecTime sTime = new HecTime(_originalTimes[startIndex], 11);
		long startTimeInMS = sTime.getTimeInMillis(cal);
		Date startDate = new Date(startTimeInMS);
		
		HecTime eTime = new HecTime(_originalTimes[endIndex], 11);
		long endTimeInMS = eTime.getTimeInMillis(cal);
		Date endDate = new Date(endTimeInMS);
		
		range.addTimeWindow(startDate, true, endDate, true);
	}	

	@Override
	public void saveAs(Object saveableComponent) {
		Vector dataSets = new Vector();
		for (int i = 0; i < _dataColumns.size(); i++) {

			DataColumn dc = getDataColumn(i);
			if (dc.hasDataChanged()) {
				dc = getDataColumn(i);
				if(dc instanceof ValueColumn)
					dataSets.add(dc.getDataContainer());	
			}
		}
		//saving all the time series if none of them changed
		if(dataSets.size() == 0) {
			for(int i = 0; i< _dataColumns.size(); i++) {
				DataColumn dc = getDataColumn(i);
				if(dc instanceof ValueColumn)
					dataSets.add(dc.getDataContainer());
			}
		}
		
		if(saveableComponent instanceof SavableDataFrame) {
			((SavableDataFrame)saveableComponent).saveAs(dataSets);
		}
	}

	public int getQualityStyle() {
		return _qualityStyle;
	}
	
	/**
	 * Each given index may be a quality column itself or a value column directly followed by one;
	 * negative indexes and columns with no quality column are skipped. The same rows are cleared
	 * in every column.
	 */
	public void clearQuality(int[] dataColumns, int[] rows) {
		for(int i : dataColumns) {
			if(i < 0)
				continue;
			QualityColumn dc = null;
			if(_dataColumns.get(i) instanceof QualityColumn) {
				dc = (QualityColumn) _dataColumns.get(i);
			} else { // if the column is a ValueColumn
				if (_dataColumns.get(i) instanceof ValueColumn && 1 + i < _dataColumns.size()) {
					if (_dataColumns.get(i + 1) instanceof QualityColumn) {
						dc = (QualityColumn) _dataColumns.get(i + 1);
					}
					else { // If the value column doesn't have a quality column
						continue;
					}
				}
				else { // Not a value column, or no column follows it
					continue;
				}
			}
			for(int j : rows) {
				dc.clearQuality(j);
			}
		}
	}
}
