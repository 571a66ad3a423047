/*
 * A HecDouble that also carries a parameter id and a unit system, which together pick its units
 * through Parameter. convertToUnitSystem converts the value between the units of two systems with
 * Units, and renderString uses it to format the value with the target system's units.
 */
package hec.data;

import hec.heclib.util.HecDouble;

/**
 * A value of a parameter (Parameter id) in a unit system (1 English, 2 SI), converted to another
 * system with the parameter's units in each.
 */
public class ParamDouble extends HecDouble implements UnitSystemRenderable
{
	private int _parameterId = Parameter.PARAMID_UNDEF;
	private int _unitSystem = Units.UNDEFINED_ID;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int parameterId)
	{
		super(value);
		_parameterId = parameterId;
	}

	public ParamDouble(double value, int parameterId, int unitSystem)
	{
		this(value, parameterId);
		_unitSystem = unitSystem;
	}

	public ParamDouble(double value, int parameterId, int unitSystem, int precision)
	{
		this(value, parameterId, unitSystem);
		setPrecision(precision);
	}

	public void setValue(double value)
	{
		set(value);
	}

	/** Reads the value from text; returns 0, or -1 when it is not a number. */
	public int setValue(String text)
	{
		return set(text);
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public void setParameterId(int parameterId)
	{
		_parameterId = parameterId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/** The units of the value: the parameter's units in its unit system. */
	public String getUnits()
	{
		return Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);
	}

	/** The value converted to a unit system, with the units it has there: "3.28 ft". */
	@Override
	public String renderString(int unitSystem)
	{
		if (!isDefined()) return "";
		// Makes a copy in the target system with the same precision, so its toString formats the
		// converted number and its getUnits gives the target units.
		ParamDouble shown = new ParamDouble(convertToUnitSystem(unitSystem), _parameterId, unitSystem, precision());
		String units = shown.getUnits();
		// A parameter with no units in that system shows the number alone.
		return units.isEmpty() ? shown.toString() : shown + " " + units;
	}

	/**
	 * The value in another unit system. An undefined value, or one whose units are not known in
	 * both systems, comes back unconverted.
	 */
	public double convertToUnitSystem(int unitSystem)
	{
		if (!isDefined() || unitSystem == _unitSystem) return value();
		String from = getUnits();
		String to = Parameter.getUnitsStringForSystem(_parameterId, unitSystem);
		try {
			// Converts from the units of the current system to those of the target; if the
			// conversion fails, the stored value is returned as it is.
			return Units.convertUnits(value(), from, to);
		}
		catch (UnitsConversionException e) {
			return value();
		}
	}
}
