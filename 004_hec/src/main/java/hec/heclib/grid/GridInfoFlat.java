/*
 * Converts a GridInfo header to and from the flat int layout of a DSS grid header. The GridInfo
 * constructor packs the units string into ints; flatten writes the fields in a fixed order and
 * unflatten reads the same order back, so the two must change together. Floats travel as their raw
 * bits, so values round-trip exactly. Only the fields here are carried: the flat form holds no
 * times, compression scale or base, and no projection fields.
 */
package hec.heclib.grid;

import hec.heclib.util.Heclib;

/**
 * The header fields of a grid record laid out as a flat int array, as the DSS file keeps them.
 * Subclasses append their own fields after size() bytes; flatten and unflatten write and read the
 * same order.
 */
public class GridInfoFlat
{
	int _gridType;
	int _dataUnitsLength;
	/**
	 * _dataUnitsLength counts these ints, not characters.
	 */
	int[] _dataUnitsAsHol;
	int _dataType;
	int _lowerLeftCellX;
	int _lowerLeftCellY;
	int _numberOfCellsX;
	int _numberOfCellsY;
	float _cellSize;
	int _compressionMethod;
	float _maxDataValue;
	float _minDataValue;
	float _meanDataValue;

	/** The number of fixed ints before the packed units string. */
	final static int GRIDINFO_SIZE_BASE_ELEMENTS = 12;

	public GridInfoFlat()
	{
		_gridType = GridInfo.UNDEFINED_GRID_TYPE;
		_dataUnitsLength = 0;
		_dataUnitsAsHol = new int[0];
		_dataType = GridInfo.INVALID;
		_maxDataValue = -Float.MAX_VALUE;
		_minDataValue = -Float.MAX_VALUE;
		_meanDataValue = -Float.MAX_VALUE;
	}

	/** Takes the fields of a grid header. */
	public GridInfoFlat(GridInfo info)
	{
		_gridType = info.getGridType();
		String units = info.getDataUnits();
		// Rounds up to whole ints: "mm" needs (2 + 3) / 4 = 1 int, and a six-character unit needs
		// 2.
		_dataUnitsLength = (units.length() + 3) / 4;
		_dataUnitsAsHol = new int[_dataUnitsLength];
		Heclib.StringHol(units, units.length(), _dataUnitsAsHol);
		_dataType = info.getDataType();
		_lowerLeftCellX = info.getLowerLeftCellX();
		_lowerLeftCellY = info.getLowerLeftCellY();
		_numberOfCellsX = info.getNumberOfCellsX();
		_numberOfCellsY = info.getNumberOfCellsY();
		_cellSize = info.getCellSize();
		_compressionMethod = info.getCompressionMethod();
		_maxDataValue = info.getMaxDataValue();
		_minDataValue = info.getMinDataValue();
		_meanDataValue = info.getMeanDataValue();
	}

	/** The size in bytes of the flattened fields. */
	public int size()
	{
		// With a one-int units string this is (12 + 1) * 4 = 52 bytes.
		return (GRIDINFO_SIZE_BASE_ELEMENTS + _dataUnitsLength) * Integer.BYTES;
	}

	public void show()
	{
		System.out.println("\n = = = GridInfoFlat = = =");
		System.out.println("Grid type: " + _gridType);
		System.out.println("Data units: " + Heclib.holString(_dataUnitsAsHol, _dataUnitsLength * 4).trim());
		System.out.println("Data type: " + _dataType);
		System.out.println("Lower left cell: " + _lowerLeftCellX + ", " + _lowerLeftCellY);
		System.out.println("Number of cells: " + _numberOfCellsX + " x " + _numberOfCellsY);
		System.out.println("Cell size: " + _cellSize);
		System.out.println("Compression method: " + _compressionMethod);
		System.out.println("Max, min, mean: " + _maxDataValue + ", " + _minDataValue + ", " + _meanDataValue);
	}

	/** Writes the fields into the start of outArray, which holds at least size() / 4 ints. */
	public void flatten(int[] outArray)
	{
		int cell = 0;
		outArray[cell++] = _gridType;
		outArray[cell++] = _dataUnitsLength;
		for (int i = 0; i < _dataUnitsLength; ++i) outArray[cell++] = _dataUnitsAsHol[i];
		outArray[cell++] = _dataType;
		outArray[cell++] = _lowerLeftCellX;
		outArray[cell++] = _lowerLeftCellY;
		outArray[cell++] = _numberOfCellsX;
		outArray[cell++] = _numberOfCellsY;
		// floatToIntBits keeps the exact bit pattern, so intBitsToFloat in unflatten restores the
		// same float, the missing-value marker included.
		outArray[cell++] = Float.floatToIntBits(_cellSize);
		outArray[cell++] = _compressionMethod;
		outArray[cell++] = Float.floatToIntBits(_maxDataValue);
		outArray[cell++] = Float.floatToIntBits(_minDataValue);
		outArray[cell++] = Float.floatToIntBits(_meanDataValue);
	}

	/** Reads the fields from the start of fromArray; false when it is too short. */
	public boolean unflatten(int[] fromArray)
	{
		// The first two ints must be present to learn the units length before the full size can be
		// checked.
		if (fromArray.length < 2) return false;
		int cell = 0;
		int gridType = fromArray[cell++];
		int unitsLength = fromArray[cell++];
		// Every check runs before any field is assigned, so a false return leaves this object
		// unchanged. A units length of 2 needs at least 14 ints; ints past that are left unread.
		if (unitsLength < 0 || GRIDINFO_SIZE_BASE_ELEMENTS + unitsLength > fromArray.length) return false;
		_gridType = gridType;
		_dataUnitsLength = unitsLength;
		_dataUnitsAsHol = new int[unitsLength];
		for (int i = 0; i < unitsLength; ++i) _dataUnitsAsHol[i] = fromArray[cell++];
		_dataType = fromArray[cell++];
		_lowerLeftCellX = fromArray[cell++];
		_lowerLeftCellY = fromArray[cell++];
		_numberOfCellsX = fromArray[cell++];
		_numberOfCellsY = fromArray[cell++];
		_cellSize = Float.intBitsToFloat(fromArray[cell++]);
		_compressionMethod = fromArray[cell++];
		_maxDataValue = Float.intBitsToFloat(fromArray[cell++]);
		_minDataValue = Float.intBitsToFloat(fromArray[cell++]);
		_meanDataValue = Float.intBitsToFloat(fromArray[cell++]);
		return true;
	}
}
