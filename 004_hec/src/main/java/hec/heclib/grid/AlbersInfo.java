/*
 * Holds the projection parameters of an Albers equal-area grid on top of the shared GridInfo
 * header. The constructor fixes the grid type to ALBERS, so GridInfo.typeName() prints "ALBERS".
 * The setters only store values; null units become "", and nothing checks that parallels or
 * coordinates are in range. isEmpty() tells whether the projection part was ever filled, and
 * toString() appends the projection lines after the base header listing.
 */
package hec.heclib.grid;

/**
 * Grid header of an Albers equal-area grid (such as SHG): the projection's datum, units,
 * standard parallels, central meridian, latitude of origin, false easting and northing, and the
 * coordinates of the corner of cell (0,0).
 */
public class AlbersInfo extends GridInfo
{
	/**
	 * Starts as UNDEFINED_PROJECTION_DATUM (0); isEmpty() and toString() both read that value as
	 * no datum chosen.
	 */
	protected int _projectionDatum = UNDEFINED_PROJECTION_DATUM;
	protected String _projectionUnits = "";
	protected float _firstStandardParallel;
	protected float _secondStandardParallel;
	protected float _centralMeridian;
	protected float _latitudeOfProjectionOrigin;
	protected float _falseEasting;
	protected float _falseNorthing;
	protected float _xCoordOfGridCellZero;
	protected float _yCoordOfGridCellZero;

	public AlbersInfo()
	{
		super(ALBERS);
	}

	public void setProjectionDatum(int datum)
	{
		_projectionDatum = datum;
	}

	public void setProjectionUnits(String units)
	{
		// Null is stored as "", so isEmpty() and toString() can use the units without a null
		// check.
		_projectionUnits = units == null ? "" : units;
	}

	public void setStandardParallels(float first, float second)
	{
		_firstStandardParallel = first;
		_secondStandardParallel = second;
	}

	public void setCentralMeridian(float centralMeridian)
	{
		_centralMeridian = centralMeridian;
	}

	public void setLatitudeOfProjectionOrigin(float latitude)
	{
		_latitudeOfProjectionOrigin = latitude;
	}

	public void setFalseEastingAndNorthing(float falseEasting, float falseNorthing)
	{
		_falseEasting = falseEasting;
		_falseNorthing = falseNorthing;
	}

	public void setCoordOfGridCellZero(float x, float y)
	{
		_xCoordOfGridCellZero = x;
		_yCoordOfGridCellZero = y;
	}

	public int getProjectionDatum()
	{
		return _projectionDatum;
	}

	public String getProjectionUnits()
	{
		return _projectionUnits;
	}

	public float getFirstStandardParallel()
	{
		return _firstStandardParallel;
	}

	public float getSecondStandardParallel()
	{
		return _secondStandardParallel;
	}

	public float getCentralMeridian()
	{
		return _centralMeridian;
	}

	public float getLatitudeOfProjectionOrigin()
	{
		return _latitudeOfProjectionOrigin;
	}

	public float getFalseEasting()
	{
		return _falseEasting;
	}

	public float getFalseNorthing()
	{
		return _falseNorthing;
	}

	public float getXCoordOfGridCellZero()
	{
		return _xCoordOfGridCellZero;
	}

	public float getYCoordOfGridCellZero()
	{
		return _yCoordOfGridCellZero;
	}

	/** True when no projection was set. */
	public boolean isEmpty()
	{
		// Latitude of origin, false easting and northing and the cell-zero coordinates are not
		// tested, so a header with only those set still counts as empty.
		return _projectionDatum == UNDEFINED_PROJECTION_DATUM && _projectionUnits.isEmpty()
			&& _firstStandardParallel == 0f && _secondStandardParallel == 0f && _centralMeridian == 0f;
	}

	@Override
	public String toString()
	{
		// Any datum code other than NAD_83 (2) and NAD_27 (1) prints as UNDEFINED, unknown codes
		// included.
		return super.toString()
			+ "Projection Datum: " + (_projectionDatum == NAD_83 ? "NAD83" : _projectionDatum == NAD_27 ? "NAD27" : "UNDEFINED") + '\n'
			+ "Projection Units: " + _projectionUnits + '\n'
			+ "First Standard Parallel: " + _firstStandardParallel + '\n'
			+ "Second Standard Parallel: " + _secondStandardParallel + '\n'
			+ "Central Meridian: " + _centralMeridian + '\n'
			+ "Latitude of Projection Origin: " + _latitudeOfProjectionOrigin + '\n'
			+ "False Easting: " + _falseEasting + '\n'
			+ "False Northing: " + _falseNorthing + '\n'
			+ "Coordinates of Grid Cell (0,0): (" + _xCoordOfGridCellZero + ", " + _yCoordOfGridCellZero + ")\n";
	}
}
