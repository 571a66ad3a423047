package hec.heclib.util;

import rma.util.RpnFunction;

// ----------------------------------------------------------------------------
// PRIVATE CLASS Unit$CONVFUNCTION
// - data structure for a unit conversion function
// - this class implements nothing but simply holds values
// ----------------------------------------------------------------------------
final class Unit$ConvFunction { 	
	
	// unit type specified unit type to convert 'from'
	private Unit$UnitType _fromUt = null;
	// unit type specified unit type to convert 'to'
	private Unit$UnitType _toUt = null;
	// function to convert units
	private RpnFunction _rpnFunction = null;	
	
	// ------------------------------------------------------------------------
	// constructor 
	// - only access-allowed class object can create this object 
	// ------------------------------------------------------------------------
	private Unit$ConvFunction(Unit$UnitType fromUt, 
							  Unit$UnitType toUt, 
							  RpnFunction rpnFunction) {
		// initialize variables
		_fromUt = fromUt;
		// No argument is checked; null types or a null function are stored as given.
		_toUt = toUt;
		_rpnFunction = rpnFunction;
	}
	
	// ------------------------------------------------------------------------
	// return/access private value member 
	// ------------------------------------------------------------------------
	private Unit$UnitType getFromUnitType() {
		return _fromUt;
	}
	private Unit$UnitType getToUnitType() {
		return _toUt;
	}	
	private RpnFunction getRpnFunction() {
		return _rpnFunction;
	}	
	
	// ------------------------------------------------------------------------
	// access functions (available only to outer class of Unit)
	// ------------------------------------------------------------------------
	/** 
	 * <i>(ACCESS)</i>
	 * @return To unit type of unit conversion function
	 */ 
	static Unit$UnitType toUnitTypeOf(Unit$ConvFunction function) {
		// Throws NullPointerException when function is null. The result is null only if the object
		// was built with a null type.
		return function.getToUnitType();
	}	
	/** 
	 * <i>(ACCESS)</i>
	 * @return rpn function of unit conversion function 
	 */ 
	static RpnFunction rpnFunctionOf(Unit$ConvFunction function) {
		return function.getRpnFunction();
	}

	// ------------------------------------------------------------------------
	// package-private constructor taking an access tag
	// - delegates to the private constructor
	// ------------------------------------------------------------------------
	Unit$ConvFunction(Unit$UnitType fromUt, Unit$UnitType toUt,
					  RpnFunction rpnFunction, Unit$AccessTag dmyArg) {
		// Only code that can name the package-private Unit$AccessTag reaches this constructor. The
		// tag value is never used, so null is accepted.
		this(fromUt, toUt, rpnFunction);		
	}	
}
