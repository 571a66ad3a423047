/*
 * Defines the header every DSS grid record carries, and the numeric codes for grid types, datums,
 * compression and data types that the projection subclasses and GridInfoFlat share. Values go in
 * through grouped setters (cell layout, times, statistics, compression) that only store them; null
 * strings become "". Times are kept as DSS date/time text, so the HecTime and Date overloads
 * funnel into the String form. toString() builds the base listing that the subclasses extend by
 * appending their own lines. The verbose flag adds the compression lines here and the spatial
 * reference definition in SpecifiedGridInfo.
 */
package hec.heclib.grid;

import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.Date;

/**
 * The header of a DSS grid record: grid type, cell layout (lower-left cell indices, counts and
 * cell size), data units and type, time window, compression, and value statistics. Subclasses
 * add the projection: AlbersInfo, HrapInfo, SpecifiedGridInfo.
 */
public class GridInfo implements Serializable, Cloneable
{
	public static final int UNDEFINED_GRID_TYPE = 400;
	public static final int HRAP = 410;
	public static final int ALBERS = 420;
	public static final int SPECIFIED_GRID_TYPE = 430;

	public static final int UNDEFINED_PROJECTION_DATUM = 0;
	public static final int NAD_27 = 1;
	public static final int NAD_83 = 2;

	public static final int UNDEFINED_COMPRESSION_METHOD = 0;
	public static final int ZLIB_DEFLATE = 26;

	/** DSS grid data types. */
	public static final int PER_AVER = 0;
	public static final int PER_CUM = 1;
	public static final int INST_VAL = 2;
	public static final int INST_CUM = 3;
	public static final int FREQ = 4;
	public static final int INVALID = 5;

	/**
	 * Subclasses set this through the protected constructor; the public no-argument constructor
	 * leaves it UNDEFINED_GRID_TYPE.
	 */
	protected int _gridType = UNDEFINED_GRID_TYPE;
	protected String _dataUnits = "";
	protected int _dataType = INVALID;
	protected int _lowerLeftCellX;
	protected int _lowerLeftCellY;
	protected int _numberOfCellsX;
	protected int _numberOfCellsY;
	protected float _cellSize;
	protected int _compressionMethod = UNDEFINED_COMPRESSION_METHOD;
	protected float _compressionScaleFactor = 1f;
	protected float _compressionBase;
	protected String _startTime = "";
	protected String _endTime = "";
	/**
	 * Statistics start at -Float.MAX_VALUE, the value GridData uses for a missing cell, so an
	 * unfilled header reads as having no statistics.
	 */
	protected float _maxDataValue = -Float.MAX_VALUE;
	protected float _minDataValue = -Float.MAX_VALUE;
	protected float _meanDataValue = -Float.MAX_VALUE;
	protected boolean _verbose;

	public GridInfo()
	{
	}

	/**
	 * Only subclasses choose the grid type, and each passes its own code: ALBERS, HRAP or
	 * SPECIFIED_GRID_TYPE.
	 */
	protected GridInfo(int gridType)
	{
		_gridType = gridType;
	}

	public static int getNad27()
	{
		return NAD_27;
	}

	public static int getNad83()
	{
		return NAD_83;
	}

	public static int getZlibDeflate()
	{
		return ZLIB_DEFLATE;
	}

	public static int getUndefinedCompressionMethod()
	{
		return UNDEFINED_COMPRESSION_METHOD;
	}

	/** Sets the lower-left cell indices, the number of cells in x and y, and the cell size. */
	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	/** Sets the time window from DSS date/time strings, such as "01Jan2020 2400". */
	public void setGridTimes(String startTime, String endTime)
	{
		_startTime = startTime == null ? "" : startTime;
		_endTime = endTime == null ? "" : endTime;
	}

	public void setGridTimes(HecTime startTime, HecTime endTime)
	{
		// Style 104 gives the mixed-case date, a space and the four-digit time, e.g. "01Jan2020
		// 2400". A time with a date only gives just "01Jan2020", and an undefined HecTime prints
		// "" like a null one.
		setGridTimes(startTime == null ? "" : startTime.dateAndTime(104), endTime == null ? "" : endTime.dateAndTime(104));
	}

	/** Sets the time window from dates taken as UTC wall-clock times. */
	public void setGridTimes(Date startTime, Date endTime)
	{
		// Each Date passes through HecTime(Date), which reads the instant as UTC wall-clock time;
		// a null stays null and becomes "" in the HecTime overload.
		setGridTimes(startTime == null ? null : new HecTime(startTime), endTime == null ? null : new HecTime(endTime));
	}

	/** Sets the value statistics. */
	public void setDataInfo(float maxDataValue, float minDataValue, float meanDataValue)
	{
		// Nothing checks that min <= mean <= max. GridData.updateStatistics computes these values
		// from the cells and passes them here.
		_maxDataValue = maxDataValue;
		_minDataValue = minDataValue;
		_meanDataValue = meanDataValue;
	}

	public void setDataUnits(String units)
	{
		_dataUnits = units == null ? "" : units;
	}

	public void setDataType(int dataType)
	{
		_dataType = dataType;
	}

	public void setCompressionMethod(int method)
	{
		// Changes only the method and keeps the existing scale factor and base.
		_compressionMethod = method;
	}

	public void setCompressionInfo(int method, float scaleFactor, float base)
	{
		_compressionMethod = method;
		_compressionScaleFactor = scaleFactor;
		_compressionBase = base;
	}

	/** With verbose mode toString() also lists the compression. */
	public void setVerboseMode(boolean verbose)
	{
		_verbose = verbose;
	}

	public int getGridType()
	{
		return _gridType;
	}

	public String getDataUnits()
	{
		return _dataUnits;
	}

	public int getDataType()
	{
		return _dataType;
	}

	public int getLowerLeftCellX()
	{
		return _lowerLeftCellX;
	}

	public int getLowerLeftCellY()
	{
		return _lowerLeftCellY;
	}

	public int getNumberOfCellsX()
	{
		return _numberOfCellsX;
	}

	public int getNumberOfCellsY()
	{
		return _numberOfCellsY;
	}

	public float getCellSize()
	{
		return _cellSize;
	}

	public int getCompressionMethod()
	{
		return _compressionMethod;
	}

	public float getCompressionScaleFactor()
	{
		return _compressionScaleFactor;
	}

	public float getCompressionBase()
	{
		return _compressionBase;
	}

	public String getStartTime()
	{
		return _startTime;
	}

	public String getEndTime()
	{
		return _endTime;
	}

	public float getMaxDataValue()
	{
		return _maxDataValue;
	}

	public float getMinDataValue()
	{
		return _minDataValue;
	}

	public float getMeanDataValue()
	{
		return _meanDataValue;
	}

	/** The name of a DSS grid data type code. */
	public static String getDataTypeName(int dataType)
	{
		// Codes outside 0 to 4, INVALID itself included, all map to "INVALID".
		switch (dataType) {
			case PER_AVER: return "PER-AVER";
			case PER_CUM: return "PER-CUM";
			case INST_VAL: return "INST-VAL";
			case INST_CUM: return "INST-CUM";
			case FREQ: return "FREQ";
			default: return "INVALID";
		}
	}

	protected String typeName()
	{
		// Any unknown code, UNDEFINED_GRID_TYPE included, prints as "UNDEFINED".
		switch (_gridType) {
			case HRAP: return "HRAP";
			case ALBERS: return "ALBERS";
			case SPECIFIED_GRID_TYPE: return "SPECIFIED";
			default: return "UNDEFINED";
		}
	}

	@Override
	public Object clone()
	{
		try {
			// Object.clone copies every field. All of them here and in the subclasses shown are
			// primitives or Strings, so the copy shares no mutable state with the original.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	/** A readable listing of the header, one field a line. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Grid Type: ").append(typeName()).append('\n');
		sb.append("Data Units: ").append(_dataUnits).append('\n');
		sb.append("Data Type: ").append(getDataTypeName(_dataType)).append('\n');
		sb.append("Lower Left Cell: (").append(_lowerLeftCellX).append(", ").append(_lowerLeftCellY).append(")\n");
		sb.append("Number of Cells: ").append(_numberOfCellsX).append(" x ").append(_numberOfCellsY).append('\n');
		sb.append("Cell Size: ").append(_cellSize).append('\n');
		sb.append("Start Time: ").append(_startTime).append('\n');
		sb.append("End Time: ").append(_endTime).append('\n');
		sb.append("Max Value: ").append(_maxDataValue).append('\n');
		sb.append("Min Value: ").append(_minDataValue).append('\n');
		sb.append("Mean Value: ").append(_meanDataValue).append('\n');
		// The compression lines come after the statistics, so lines appended by a subclass always
		// follow them.
		if (_verbose) {
			sb.append("Compression Method: ").append(_compressionMethod).append('\n');
			sb.append("Compression Scale Factor: ").append(_compressionScaleFactor).append('\n');
			sb.append("Compression Base: ").append(_compressionBase).append('\n');
		}
		return sb.toString();
	}
}
