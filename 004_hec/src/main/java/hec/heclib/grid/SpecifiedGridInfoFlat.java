/*
 * Serializes a grid's spatial-reference, origin, null-value and time-zone settings into an int
 * array, directly after the cells written by the parent GridInfoFlat, and reads them back. Each
 * string is held as a cell count followed by packed int cells, so the record's length varies. A
 * caller can use size() to allocate the array before flatten() fills it. flatten() and unflatten()
 * walk the same field order with a running cell index, so a change to one must be mirrored in the
 * other and in the base element count.
 */
package hec.heclib.grid;

import hec.heclib.util.Heclib;

public class SpecifiedGridInfoFlat extends GridInfoFlat 
{
	
	//string values are kept as a length plus an integer (hollerith) array
	int _version;
	
	/**
	 * Number of cells in _srsNameAsHol that flatten writes; flatten reads exactly this many
	 * entries, so the array must be at least this long.
	 */
	int _srsNameLength;
	int[] _srsNameAsHol;
	
	int _srsDefinitionType;

	int _srsDefinitionLength;
	int[] _srsDefinitionAsHol;
	
	//Record the location of the lowerleft corner cell of the grid (if any)
	float _xCoordinateOfGridCellZero;
	float _yCoordinateOfGridCellZero;

	int _timeZoneIdLength;
	int[] _timeZoneIdAsHol;

	float _nullValue;
	int _timeZoneRawOffset;
	
	int _isInterval;
	int _isTimeStamped;
	
	//Prepare the size and get a function to return the size
	final static int SPECIFIEDGRIDINFO_SIZE_BASE_ELEMENTS = 11; //this should be set to the count of base elements (the fields preceeding them)
	
	public int size( ) 
	{
		// The eleven fixed cells are the version, the three length cells, the definition type, the
		// two origin coordinates, the null value, the offset and the two flags. With the defaults
		// the total is 11 + 0 + 0 + 1 = 12 cells, which adds 48 bytes to the parent size.
		int elements = SPECIFIEDGRIDINFO_SIZE_BASE_ELEMENTS + _srsNameLength + _srsDefinitionLength + _timeZoneIdLength;
		return super.size() + elements * Integer.BYTES;
	}
	
	public SpecifiedGridInfoFlat( )
	{
		_version = 2;
		_srsNameLength = 0;
		_srsNameAsHol = null;
		_srsDefinitionType = 0;
		_srsDefinitionLength = 0;
		_srsDefinitionAsHol = null;
		_xCoordinateOfGridCellZero = -901.0f;
		_yCoordinateOfGridCellZero = -901.0f;
		_nullValue = -9999.0f;
		// The length must equal the array size handed to StringHol, because flatten writes exactly
		// _timeZoneIdLength cells of it.
		_timeZoneIdLength = 1;
		_timeZoneIdAsHol = new int[_timeZoneIdLength];
		String timeZoneString = "UTC";
		Heclib.StringHol(timeZoneString, timeZoneString.length(), _timeZoneIdAsHol);
		_timeZoneRawOffset = 0;
		_isInterval = 1;
		_isTimeStamped = 1;
		
	}
	
	public void show( )
	{
		System.out.println("\n = = = SpecifiedGridInfoFlat = = =");
		System.out.println("Version number: " + _version);
		System.out.println("Spatial Reference: " + Heclib.holString(_srsNameAsHol, _srsNameLength));
		System.out.println("X Coord of Origin Cell: " + _xCoordinateOfGridCellZero);
		System.out.println("Y Coord of Origin Cell: " + _yCoordinateOfGridCellZero);
		System.out.println("Null value: " + _nullValue);
		System.out.println("Time zone ID: " + Heclib.holString(_timeZoneIdAsHol, _timeZoneIdLength));
		System.out.println("Time zone offset (ms): " + _timeZoneRawOffset);
		System.out.println(_isInterval);
		System.out.println(_isTimeStamped);
		super.show();
	}
	
	public void flatten( int[] outArray )
	{
		super.flatten(outArray);
		
		// The parent size is converted from bytes to a cell index, so this class's fields start
		// right after the cells super.flatten wrote.
		int base = super.size() / Integer.BYTES;
		int cell = 0;
		outArray[base + cell++] = _version;
		
		//spatial reference name: length followed by its characters
		outArray[base + cell++] = _srsNameLength;
		for ( int i = 0; i < _srsNameLength; ++i )
		{
			outArray[base + cell++] = _srsNameAsHol[i];
		}
			
		outArray[base + cell++] = _srsDefinitionType;
		
		outArray[base + cell++] = _srsDefinitionLength;
		for ( int i = 0; i < _srsDefinitionLength; ++i )
		{
			outArray[base + cell++] = _srsDefinitionAsHol[i];
		}
		
		// Floats are stored as their raw bit pattern so they fit an int cell unchanged; unflatten
		// reverses this with intBitsToFloat.
		outArray[base + cell++] = Float.floatToIntBits(_xCoordinateOfGridCellZero);
		outArray[base + cell++] = Float.floatToIntBits(_yCoordinateOfGridCellZero);
		outArray[base + cell++] = Float.floatToIntBits(_nullValue);
		
		outArray[base + cell++] = _timeZoneIdLength;
		for ( int i = 0; i < _timeZoneIdLength; ++i )
		{
			outArray[base + cell++] = _timeZoneIdAsHol[i];
		}
		
		outArray[base + cell++] = _timeZoneRawOffset;
		outArray[base + cell++] = _isInterval;
		outArray[base + cell++] = _isTimeStamped;
	}
	
	public boolean unflatten( int[] fromArray )
	{
		// If this returns false, no field of this class has been touched yet. A false return from
		// a later check leaves the fields read before it already overwritten.
		if ( !super.unflatten(fromArray) )
		{
			return false;
		}
		
		int size = super.size() / Integer.BYTES;
		int cell = 0;
		
		// Cells size, size+1 and size+2 must exist before the version and the name length are
		// read.
		if ( size + 2 >= fromArray.length ) return false;
		
		_version = fromArray[size + cell++];
		
		int srsNameLength = fromArray[size + cell++];
		// The length must be non-negative and leave room for the name plus the two cells after it.
		// Example: with 30 cells, size 10 and cell 2, the limit is 30 - 12 - 2 = 16 name cells.
		if ( !fitsInArray(srsNameLength, fromArray.length - (size + cell) - 2) ) return false;
		_srsNameLength = srsNameLength;
		_srsNameAsHol = new int[_srsNameLength];
		for ( int i = 0; i < _srsNameLength; ++i )
		{
			_srsNameAsHol[i] = fromArray[size + cell++];
		}
		
		_srsDefinitionType = fromArray[size + cell++];
		
		int srsDefinitionLength = fromArray[size + cell++]; 
		// Reserves the four fixed cells after the definition: the two origin coordinates, the null
		// value and the time-zone length.
		if ( !fitsInArray(srsDefinitionLength, fromArray.length - (size + cell) - 4) ) return false;
		_srsDefinitionLength = srsDefinitionLength;
		_srsDefinitionAsHol = new int[_srsDefinitionLength];
		for ( int i = 0; i < _srsDefinitionLength; ++i )
		{
			_srsDefinitionAsHol[i] = fromArray[size + cell++];
		}
		
		_xCoordinateOfGridCellZero = Float.intBitsToFloat(fromArray[size + cell++]);
		_yCoordinateOfGridCellZero = Float.intBitsToFloat(fromArray[size + cell++]);
		
		_nullValue = Float.intBitsToFloat(fromArray[size + cell++]);
		
		int timeZoneIdLength = fromArray[size + cell++];
		// Reserves the final three cells (the offset and the two flags), so once this passes every
		// remaining read is in bounds.
		if ( !fitsInArray(timeZoneIdLength, fromArray.length - (size + cell) - 3) ) return false;
		_timeZoneIdLength = timeZoneIdLength;
		_timeZoneIdAsHol = new int[_timeZoneIdLength];
		for ( int i = 0; i < _timeZoneIdLength; ++i )
		{
			_timeZoneIdAsHol[i] = fromArray[size + cell++];
		}
		
		_timeZoneRawOffset = fromArray[size + cell++];
		_isInterval = fromArray[size + cell++];
		_isTimeStamped = fromArray[size + cell++];
		
		return true;
	}
	
	/**
	 * Rejecting negative lengths keeps the following new int[] from throwing
	 * NegativeArraySizeException.
	 */
	private static boolean fitsInArray( int length, int available )
	{
		return length >= 0 && length <= available;
	}
	
}
