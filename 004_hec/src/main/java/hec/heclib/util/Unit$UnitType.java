package hec.heclib.util;

import java.util.Objects;

// ----------------------------------------------------------------------------
// PRIVATE CLASS Unit$UNITTYPE
// - enclose UNIT TYPE implemented in such a manner 
//     unit$system '.'  unit$id
// - maintain within a class object pair of unit$system and unit$id
// - define A Comparable
// ----------------------------------------------------------------------------
final class Unit$UnitType implements Comparable <Object> {
	
	// unit system 
	private String _unitSystem = null;
	// unit identifier
	private String _unitId = null;	
	
	// ------------------------------------------------------------------------
	// constructor 
	// - by specifying unit$system and unit$id 
	// - only access-allowed class object can create this object 
	// ------------------------------------------------------------------------
	private Unit$UnitType(String unitSystem, String unitId) {
		// initialize variables
		_unitSystem = unitSystem;
		// Neither part is checked, but equals and compareTo dereference both, so neither should be
		// null.
		_unitId = unitId;
	}	
	
	// ------------------------------------------------------------------------
	// equality (unit system and unit id, ignoring case)
	// ------------------------------------------------------------------------	
	@Override
	public boolean equals(Object thatObj) {
		// if self unit type is compared with other class object
		if (!(thatObj instanceof Unit$UnitType)) {
			return false;
		} 
		// cast other class object to Unit$UnitType object
		Unit$UnitType thatUt = (Unit$UnitType)thatObj;
		// compare unit system
		if (!this._unitSystem.equalsIgnoreCase(thatUt.getUnitSystem())) {
			// Case is ignored, so "SI.m" and "si.M" are equal.
			return false;
		}
		// compare unit ID
		if (!this._unitId.equalsIgnoreCase(thatUt.getUnitId())) {
			return false;
		}
		// self equals to other
		return true;
	}	
	
	// ------------------------------------------------------------------------
	// string representation of this class
	// ------------------------------------------------------------------------
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// For example, system "SI" and ID "m" give "SI.m", and toUpperNameOf gives "SI.M".
		sb.append(_unitSystem).append(".").append(_unitId);
		return sb.toString();
	}
	// ------------------------------------------------------------------------
	private String getUnitSystem() {
		return _unitSystem;
	}
	private String getUnitId() {
		return _unitId;
	}
	private String toUpperCaseName() {
		return this.toString().toUpperCase();
	}	
	
	// ------------------------------------------------------------------------
	// Hash Code
	// ------------------------------------------------------------------------	
	@Override	
	public int hashCode() {
		return Objects.hash(caseFoldedHash(_unitSystem), caseFoldedHash(_unitId));
	}	
	// hash that matches equalsIgnoreCase, character by character
	private static int caseFoldedHash(String s) {
		if (s == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}	
	
	// ------------------------------------------------------------------------
	// comparison
	// ------------------------------------------------------------------------	
	@Override	
	public int compareTo(Object obj) {
		// if self unit type is compared with unit type
		int ret;
		// Against another unit type only the unit IDs are compared, case-sensitively; the unit
		// system does not affect the order. Any other object is compared by its toString() against
		// "system.id", and a null argument throws NullPointerException.
		if (obj instanceof Unit$UnitType) {
			// compare self unit id with unit id of unit type
			ret = this._unitId.compareTo(((Unit$UnitType)obj).getUnitId());
		}
		// if self unit type is compared with another object(string)
		else {
			// compare self unit representation with another object(string)
			ret = this.toString().compareTo(obj.toString());
		}
		return ret;
	}	
	
	// ------------------------------------------------------------------------
	// access functions (available only to outer class of Unit)
	// ------------------------------------------------------------------------
	/** 
	 * <i>(ACCESS)</i>
	 * @return unit system
	 */ 
	static String unitSystemOf(Unit$UnitType ut) {
		return ut.getUnitSystem();
	}	
	/** 
	 * <i>(ACCESS)</i>
	 * @return unit id
	 */ 
	static String unitIdOf(Unit$UnitType ut) {
		return ut.getUnitId();
	}	
	/** 
	 * <i>(ACCESS)</i>
	 * @return upper case unit representation as string (unit system '.' unit id)
	 */ 
	static String toUpperNameOf(Unit$UnitType ut) {
		return ut.toUpperCaseName();
	}
	
	// ------------------------------------------------------------------------
	// package-private constructor taking an access tag
	// - delegates to the private constructor
	// ------------------------------------------------------------------------
	Unit$UnitType(String unitSystem, String unitId, Unit$AccessTag dmyArg) {
		// Same access-tag rule as Unit$ConvFunction: the tag is unused and only gates who can
		// construct.
		this(unitSystem, unitId);		
	}	
}
