/*
 * Adds the spatial reference, corner coordinates, null value and time zone of a grid in an
 * arbitrary coordinate system to the GridInfo header. The constructor fixes the grid type to
 * SPECIFIED_GRID_TYPE. The setters only store values. toString() appends these after the base
 * listing and shows the reference definition only in verbose mode.
 */
package hec.heclib.grid;

/**
 * Grid header of a grid in any coordinate system: the spatial reference's name and definition
 * (WKT), the coordinates of the corner of cell (0,0), the null value and the time zone.
 */
public class SpecifiedGridInfo extends GridInfo
{
	protected String _srsName = "";
	protected int _srsDefinitionType;
	protected String _srsDefinition = "";
	protected float _xCoordOfGridCellZero;
	protected float _yCoordOfGridCellZero;
	/**
	 * Defaults to -Float.MAX_VALUE, the same missing-cell marker GridData uses.
	 */
	protected float _nullValue = -Float.MAX_VALUE;
	/**
	 * With no call to setGridTimeZone, the zone is "UTC" with a raw offset of 0.
	 */
	protected String _timeZoneID = "UTC";
	protected int _timeZoneRawOffset;
	protected boolean _isInterval = true;
	protected boolean _isTimeStamped = true;

	public SpecifiedGridInfo()
	{
		super(SPECIFIED_GRID_TYPE);
	}

	/** Sets the spatial reference and the corner coordinates of cell (0,0). */
	public void setSpatialReference(String name, String definition, float xCoordOfGridCellZero, float yCoordOfGridCellZero)
	{
		// A null name or definition becomes "", so toString() can print them directly.
		_srsName = name == null ? "" : name;
		_srsDefinition = definition == null ? "" : definition;
		_xCoordOfGridCellZero = xCoordOfGridCellZero;
		_yCoordOfGridCellZero = yCoordOfGridCellZero;
	}

	/**
	 * Changes only the corner and keeps the spatial reference.
	 */
	public void setCoordOfGridCellZero(float x, float y)
	{
		_xCoordOfGridCellZero = x;
		_yCoordOfGridCellZero = y;
	}

	public void setNullValue(float nullValue)
	{
		_nullValue = nullValue;
	}

	public void setGridTimeZone(String timeZoneID, int rawOffset)
	{
		_timeZoneID = timeZoneID;
		_timeZoneRawOffset = rawOffset;
	}

	public String getSpatialReferenceName()
	{
		return _srsName;
	}

	public int getSpatialReferenceDefinitionType()
	{
		return _srsDefinitionType;
	}

	public String getSpatialReferenceDefinition()
	{
		return _srsDefinition;
	}

	public float getXCoordOfGridCellZero()
	{
		return _xCoordOfGridCellZero;
	}

	public float getYCoordOfGridCellZero()
	{
		return _yCoordOfGridCellZero;
	}

	public float getNullValue()
	{
		return _nullValue;
	}

	public String getGridTimeZoneID()
	{
		return _timeZoneID;
	}

	public int getGridTimeZoneRawOffset()
	{
		return _timeZoneRawOffset;
	}

	public boolean isInterval()
	{
		return _isInterval;
	}

	public boolean isTimeStamped()
	{
		return _isTimeStamped;
	}

	@Override
	public String toString()
	{
		// Only the reference name is listed normally; the definition follows, as the last line,
		// only in verbose mode.
		return super.toString()
			+ "Spatial Reference: " + _srsName + '\n'
			+ "Coordinates of Grid Cell (0,0): (" + _xCoordOfGridCellZero + ", " + _yCoordOfGridCellZero + ")\n"
			+ "Null Value: " + _nullValue + '\n'
			+ "Time Zone: " + _timeZoneID + '\n'
			+ (_verbose ? "Spatial Reference Definition: " + _srsDefinition + '\n' : "");
	}
}
