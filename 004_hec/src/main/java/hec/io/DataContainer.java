/*
 * Holds the header of one DSS record: its full pathname and file, the pathname parts as separate
 * fields, edit state, location metadata and an optional vertical datum. Subclasses add the
 * record's values. clone(DataContainer) copies this header into another container, which may be of
 * another subtype. clone() makes a shallow copy of the whole object.
 */
package hec.io;

import hec.heclib.util.doubleContainer;

import java.io.Serializable;

/**
 * Base of the data containers that carry one DSS record between the DSS library and its callers:
 * the record's pathname and file, its pathname parts and the location metadata kept beside it.
 */
public class DataContainer implements Serializable, Cloneable
{
	/** The record's full DSS pathname, /A/B/C/D/E/F/. */
	public String fullName = "";
	/** The DSS file the record was read from or is written to. */
	public String fileName = "";
	/**
	 * The pathname parts are kept apart from fullName, and nothing in this class keeps the two in
	 * step.
	 */
	public String watershed = "";
	public String location = "";
	public String subLocation = "";
	public String parameter = "";
	public String subParameter = "";
	public String version = "";
	/** Set when the data were edited and not yet saved. */
	public boolean modified;
	/** Whether the values are kept as doubles (rather than floats) in the file. */
	public boolean storedAsdoubles = true;

	/** Location: coordinate system code, its id, horizontal units and datum. */
	public int coordinateSystem;
	public int coordinateID;
	public int horizontalUnits;
	public int horizontalDatum;
	/** Location coordinates; with a geographic coordinate system x is the longitude, y the latitude. */
	public double xOrdinate;
	public double yOrdinate;
	public double zOrdinate;
	public String locationTimezone = "";
	public String supplementalInfo = "";
	/** Further information on the record, such as the record's file information (HecDSSRecordInfo). */
	public Object otherInfo;
	/** The record's type number in the file (e.g. 90 to 92 for paired data). */
	public int dataType;
	/** Time of the last write to the file, in milliseconds since 1970. */
	public long lastWriteTimeMillis;

	private VerticalDatumContainer _verticalDatum;

	public DataContainer()
	{
	}

	/**
	 * Fills the latitude (yOrdinate) and longitude (xOrdinate) of the location; false, and nothing
	 * filled, when the coordinate system is not geographic (code 1).
	 */
	public boolean getLatLong(doubleContainer latitude, doubleContainer longitude)
	{
		// Only code 1 counts as geographic; for any other system the containers passed in are left
		// untouched.
		if (coordinateSystem != 1) return false;
		latitude.value = yOrdinate;
		longitude.value = xOrdinate;
		return true;
	}

	/** Keeps the vertical datum information with this record; null removes it. */
	public void insertVerticalDatum(VerticalDatumContainer vdc) throws java.io.IOException
	{
		// The object is held as given, not copied, so later changes to it show through this
		// record.
		_verticalDatum = vdc;
	}

	/** Returns the vertical datum information kept with this record, or null. */
	public VerticalDatumContainer extractVerticalDatum()
	{
		return _verticalDatum;
	}

	/** Copies the header fields of this container into another one. */
	public void clone(DataContainer to)
	{
		// Plain field assignments: strings and numbers are copied, but otherInfo and the vertical
		// datum end up shared by both containers.
		to.fullName = fullName;
		to.fileName = fileName;
		to.watershed = watershed;
		to.location = location;
		to.subLocation = subLocation;
		to.parameter = parameter;
		to.subParameter = subParameter;
		to.version = version;
		to.modified = modified;
		to.storedAsdoubles = storedAsdoubles;
		to.coordinateSystem = coordinateSystem;
		to.coordinateID = coordinateID;
		to.horizontalUnits = horizontalUnits;
		to.horizontalDatum = horizontalDatum;
		to.xOrdinate = xOrdinate;
		to.yOrdinate = yOrdinate;
		to.zOrdinate = zOrdinate;
		to.locationTimezone = locationTimezone;
		to.supplementalInfo = supplementalInfo;
		to.otherInfo = otherInfo;
		to.dataType = dataType;
		to.lastWriteTimeMillis = lastWriteTimeMillis;
		// This private field is reachable here because the target is also a DataContainer.
		to._verticalDatum = _verticalDatum;
	}

	@Override
	public Object clone()
	{
		try {
			// Object.clone copies every field by value, so arrays and objects held by subclasses
			// are shared with the copy; this class is Cloneable, so the exception cannot occur.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public String toString()
	{
		// Returns only the pathname, without the file name.
		return fullName;
	}
}
