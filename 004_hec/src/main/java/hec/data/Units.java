/*
 * Keeps a static table of unit names, aliases, kinds, unit systems and counterparts, and converts
 * values through each kind's base unit. The static block fills the table and registers with Unit
 * one pair of postfix expressions per non-base unit, to and from its base. A conversion runs
 * from-unit to base with one expression, then base to target with the inverse. The container
 * helpers apply the counterpart of a unit to whole time series or paired data, leaving undefined
 * values and units that cannot convert untouched.
 */
package hec.data;

import hec.heclib.util.Unit;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * UnitDef names, their aliases and unit systems (1 English, 2 SI, 0 both), and conversions between
 * units of one kind (length, area, volume, flow, speed, rate, temperature, pressure). Each unit
 * registers with UnitDef the functions to and from its kind's base unit (factor 1, offset 0):
 * base = value * factor + offset.
 */
public class Units
{
	/**
	 * These ids match the 1 and 2 that Parameter uses for its English and SI units.
	 */
	public static final int UNDEFINED_ID = 0;
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;
	public static final String ENGLISH = "English";
	public static final String SI = "SI";

	/**
	 * One unit: base = value * factor + offset. The counterpart is the single unit taken when
	 * switching systems, and null means no switch.
	 */
	private static final class UnitDef
	{
		final String name;
		final String kind;
		final int system;
		final double factor;
		final double offset;
		final String counterpart;
		final String[] aliases;

		UnitDef(String name, String kind, int system, double factor, double offset, String counterpart, String... aliases)
		{
			this.name = name;
			this.kind = kind;
			this.system = system;
			this.factor = factor;
			this.offset = offset;
			this.counterpart = counterpart;
			this.aliases = aliases;
		}
	}

	/**
	 * Insertion order fixes the order of getAvailableUnits and which unit base() finds first for a
	 * kind.
	 */
	private static final Map<String, UnitDef> UNITS = new LinkedHashMap<>();
	/**
	 * Keys are upper-cased names and aliases, so lookups ignore case.
	 */
	private static final Map<String, UnitDef> LOOKUP = new LinkedHashMap<>();

	private static void add(String name, String kind, int system, double factor, double offset, String counterpart, String... aliases)
	{
		UnitDef u = new UnitDef(name, kind, system, factor, offset, counterpart, aliases);
		UNITS.put(name, u);
		LOOKUP.put(name.toUpperCase(Locale.US), u);
		// putIfAbsent keeps an earlier key in place, so an alias never displaces a name or alias
		// registered before it.
		for (String a : aliases) LOOKUP.putIfAbsent(a.toUpperCase(Locale.US), u);
	}

	static {
		add("in", "length", ENGLISH_ID, 0.0254, 0, "mm", "inch", "inches");
		add("ft", "length", ENGLISH_ID, 0.3048, 0, "m", "foot", "feet");
		add("mi", "length", ENGLISH_ID, 1609.344, 0, "km", "mile", "miles");
		add("mm", "length", SI_ID, 0.001, 0, "in", "millimeter", "millimeters", "millimetre");
		add("cm", "length", SI_ID, 0.01, 0, "in", "centimeter", "centimeters", "centimetre");
		add("m", "length", SI_ID, 1, 0, "ft", "meter", "meters", "metre", "metres");
		add("km", "length", SI_ID, 1000, 0, "mi", "kilometer", "kilometers", "kilometre");
		add("ft2", "area", ENGLISH_ID, 0.09290304, 0, "m2", "sq ft", "square feet");
		add("acre", "area", ENGLISH_ID, 4046.8564224, 0, "ha", "acres");
		add("mi2", "area", ENGLISH_ID, 2589988.110336, 0, "km2", "sq mi", "square miles");
		add("m2", "area", SI_ID, 1, 0, "ft2", "sq m", "square meters");
		add("ha", "area", SI_ID, 10000, 0, "acre", "hectare", "hectares");
		add("km2", "area", SI_ID, 1.0e6, 0, "mi2", "sq km", "square kilometers");
		add("ft3", "volume", ENGLISH_ID, 0.028316846592, 0, "m3", "cu ft", "cubic feet");
		add("gal", "volume", ENGLISH_ID, 0.003785411784, 0, "m3", "gallon", "gallons");
		add("ac-ft", "volume", ENGLISH_ID, 1233.48183754752, 0, "1000 m3", "acre-ft", "acre-feet", "af");
		add("m3", "volume", SI_ID, 1, 0, "ft3", "cu m", "cubic meters");
		add("1000 m3", "volume", SI_ID, 1000, 0, "ac-ft", "1000 cu m");
		add("cfs", "flow", ENGLISH_ID, 0.028316846592, 0, "cms", "ft3/s", "cu ft/s");
		add("kcfs", "flow", ENGLISH_ID, 28.316846592, 0, "cms", "1000 cfs");
		add("cms", "flow", SI_ID, 1, 0, "cfs", "m3/s", "cu m/s");
		add("mph", "speed", ENGLISH_ID, 0.44704, 0, "kph", "mi/hr");
		add("ft/s", "speed", ENGLISH_ID, 0.3048, 0, "m/s", "fps");
		add("kph", "speed", SI_ID, 1 / 3.6, 0, "mph", "km/hr", "km/h");
		add("m/s", "speed", SI_ID, 1, 0, "ft/s", "mps");
		add("in/hr", "rate", ENGLISH_ID, 25.4, 0, "mm/hr", "in/h");
		add("in/day", "rate", ENGLISH_ID, 25.4 / 24, 0, "mm/day", "in/d");
		add("mm/hr", "rate", SI_ID, 1, 0, "in/hr", "mm/h");
		add("mm/day", "rate", SI_ID, 1.0 / 24, 0, "in/day", "mm/d");
		// base = F*5/9 - 160/9, which is (F-32)*5/9: 212 gives 100 and 32 gives 0.
		add("F", "temperature", ENGLISH_ID, 5.0 / 9, -160.0 / 9, "C", "deg F", "degF", "fahrenheit");
		add("C", "temperature", SI_ID, 1, 0, "F", "deg C", "degC", "celsius");
		// 273.15 K gives 0 C. The counterpart is F, so K values converted to English end up in F.
		add("K", "temperature", SI_ID, 1, -273.15, "F", "kelvin", "deg K");
		add("in-hg", "pressure", ENGLISH_ID, 3.386389, 0, "kPa", "inHg");
		add("kPa", "pressure", SI_ID, 1, 0, "in-hg", "kilopascal");
		add("mb", "pressure", SI_ID, 0.1, 0, "in-hg", "millibar", "hPa");
		add("deg", "angle", UNDEFINED_ID, 1, 0, null, "degrees", "degree");
		add("%", "percent", UNDEFINED_ID, 1, 0, null, "percent");
		// Base units (factor 1, offset 0) are skipped because base() and toBase pass them straight
		// through. If a kind lacked a base, base() would throw and the class would fail to
		// initialize.
		for (UnitDef u : UNITS.values()) {
			if (u.factor == 1 && u.offset == 0) continue;
			UnitDef base = base(u.kind);
			// For "in" this registers "ARG0 0.0254 * 0.0 +", and the line below registers the
			// inverse (value - offset) / factor.
			Unit.addConversion(systemName(u.system), u.name, systemName(base.system), base.name, "ARG0 " + u.factor + " * " + u.offset + " +");
			Unit.addConversion(systemName(base.system), base.name, systemName(u.system), u.name, "ARG0 " + u.offset + " - " + u.factor + " /");
		}
	}

	private Units()
	{
	}

	private static UnitDef base(String kind)
	{
		for (UnitDef u : UNITS.values()) {
			// The first unit of that kind, in insertion order, with factor 1 and offset 0.
			if (u.kind.equals(kind) && u.factor == 1 && u.offset == 0) return u;
		}
		throw new IllegalStateException("No base unit of " + kind);
	}

	private static String systemName(int system)
	{
		return system == ENGLISH_ID ? ENGLISH : system == SI_ID ? SI : "";
	}

	/** A value of a unit in its kind's base unit, or back. */
	private static double toBase(double value, UnitDef u, boolean toBase)
	{
		// A base unit needs no lookup; any other goes through the expression registered for it in
		// the static block.
		if (u.factor == 1 && u.offset == 0) return value;
		UnitDef b = base(u.kind);
		return toBase ? Unit.convert(value, systemName(u.system), u.name, systemName(b.system), b.name)
			: Unit.convert(value, systemName(b.system), b.name, systemName(u.system), u.name);
	}

	private static UnitDef find(String units)
	{
		// Trimmed and upper-cased with the US locale, so " Feet " finds "ft" whatever the default
		// locale.
		return units == null ? null : LOOKUP.get(units.trim().toUpperCase(Locale.US));
	}

	private static UnitDef require(String units) throws UnitsConversionException
	{
		UnitDef u = find(units);
		if (u == null) throw new UnitsConversionException("Unknown units: " + units);
		return u;
	}

	/** The standard name of a unit name or alias ("INCH" gives "in"); unknown names come back as given. */
	public static String getBestMatch(String units)
	{
		UnitDef u = find(units);
		return u == null ? units : u.name;
	}

	/** The standard names of all units. */
	public static String[] getAvailableUnits()
	{
		return UNITS.keySet().toArray(new String[0]);
	}

	/** The other names of a unit. */
	public static String[] getAliasesForUnits(String units)
	{
		UnitDef u = find(units);
		// Cloned so callers cannot alter the stored aliases.
		return u == null ? new String[0] : u.aliases.clone();
	}

	/** 1 for English units, 2 for SI units, 0 for units of both or unknown units. */
	public static int getUnitSystemForUnits(String units)
	{
		UnitDef u = find(units);
		return u == null ? UNDEFINED_ID : u.system;
	}

	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/** The system id of "English" or "SI", else 0. */
	public static int getUnitSystemId(String unitSystem)
	{
		if (ENGLISH.equalsIgnoreCase(unitSystem)) return ENGLISH_ID;
		if (SI.equalsIgnoreCase(unitSystem)) return SI_ID;
		return UNDEFINED_ID;
	}

	public static boolean canConvertBetweenUnits(String fromUnits, String toUnits)
	{
		UnitDef from = find(fromUnits), to = find(toUnits);
		// Units only convert within their kind, so "deg" and "%" convert only to themselves or
		// their aliases.
		return from != null && to != null && from.kind.equals(to.kind);
	}

	/** The names of the units of the same kind in a system ("English" or "SI"), the unit itself left out. */
	public static List getAllUnitsThatCanConvertTo(String units, String unitSystem)
	{
		List<String> list = new ArrayList<>();
		UnitDef u = find(units);
		if (u == null) return list;
		// An unknown system name gives 0, and then only units of both systems are listed; "ft"
		// with "SI" gives mm, cm, m and km.
		int system = getUnitSystemId(unitSystem);
		for (UnitDef other : UNITS.values()) {
			if (other != u && other.kind.equals(u.kind) && (other.system == system || other.system == UNDEFINED_ID)) {
				list.add(other.name);
			}
		}
		return list;
	}

	/** The units of the same kind in another system ("English" or "SI"): "in" in "SI" gives "mm". */
	public static String getUnitsInUnitSystem(String unitSystem, String units) throws UnitsConversionException
	{
		UnitDef u = require(units);
		int system = getUnitSystemId(unitSystem);
		if (system == UNDEFINED_ID) throw new UnitsConversionException("Unknown unit system: " + unitSystem);
		// The counterpart is fixed, so "cm" asked in English gives "in" and "1000 m3" gives
		// "ac-ft".
		if (u.system == system || u.system == UNDEFINED_ID || u.counterpart == null) return u.name;
		return u.counterpart;
	}

	/** Converts a value from one unit to another of the same kind. */
	public static double convertUnits(double value, String fromUnits, String toUnits) throws UnitsConversionException
	{
		UnitDef from = require(fromUnits), to = require(toUnits);
		if (!from.kind.equals(to.kind)) {
			throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
		}
		// Aliases resolve to the same UnitDef, so "ft" to "feet" returns the value untouched.
		if (from == to) return value;
		// 1 ft goes to 0.3048 m, then 0.3048 / 0.0254 gives 12 in.
		return toBase(toBase(value, from, true), to, false);
	}

	/** Converts values in place; undefined values (NaN or the DSS missing value) stay as they are. */
	public static void convertUnits(double[] values, String fromUnits, String toUnits) throws UnitsConversionException
	{
		// Converting 0 first makes unknown or mismatched units throw before any element changes,
		// so the array stays whole.
		convertUnits(0, fromUnits, toUnits);
		for (int i = 0; i < values.length; i++) {
			// Undefined values stay put, so missing-data markers keep their meaning after
			// conversion.
			if (isDefined(values[i])) values[i] = convertUnits(values[i], fromUnits, toUnits);
		}
	}

	/** The factor that multiplies a value in fromUnits to give it in toUnits. */
	public static double getScalarFactor(String fromUnits, String toUnits) throws UnitsConversionException
	{
		// Subtracting the converted 0 removes the offset: 1 F gives -17.222 C and 0 F gives
		// -17.778 C, a factor of 5/9.
		return convertUnits(1, fromUnits, toUnits) - convertUnits(0, fromUnits, toUnits);
	}

	/**
	 * Converts a time series or paired data to a unit system (1 or 2); other containers (ratings,
	 * text) are left as they are.
	 */
	public static void convertUnits(DataContainer dc, int unitSystem)
	{
		// Other container types are passed over without error.
		if (dc instanceof TimeSeriesContainer) convertUnits((TimeSeriesContainer) dc, unitSystem);
		else if (dc instanceof PairedDataContainer) convertUnits((PairedDataContainer) dc, unitSystem);
	}

	/** Converts a time series to a unit system (1 or 2); units that cannot be converted are left. */
	public static void convertUnits(TimeSeriesContainer tsc, int unitSystem)
	{
		// A null target means the units are unknown or already in that system, or they have no
		// counterpart; then nothing changes, the units text included.
		String to = unitsInSystem(tsc.units, unitSystem);
		if (to == null || tsc.values == null) return;
		try {
			convertUnits(tsc.values, tsc.units, to);
			tsc.units = to;
		}
		catch (UnitsConversionException e) {
			// left in its own units
		}
	}

	/** Converts paired data to a unit system (1 or 2); units that cannot be converted are left. */
	public static void convertUnits(PairedDataContainer pdc, int unitSystem)
	{
		// x is converted and relabelled before y, so a failure on the y units leaves the x
		// ordinates already converted.
		try {
			String to = unitsInSystem(pdc.xunits, unitSystem);
			if (to != null && pdc.xOrdinates != null) {
				convertUnits(pdc.xOrdinates, pdc.xunits, to);
				pdc.xunits = to;
			}
			to = unitsInSystem(pdc.yunits, unitSystem);
			if (to != null && pdc.yOrdinates != null) {
				// Every curve is converted with the same y units.
				for (double[] curve : pdc.yOrdinates) convertUnits(curve, pdc.yunits, to);
				pdc.yunits = to;
			}
		}
		catch (UnitsConversionException e) {
			// left in its own units
		}
	}

	private static String unitsInSystem(String units, int unitSystem)
	{
		UnitDef u = find(units);
		// An invalid system, units already in it, units of both systems, or units without a
		// counterpart all give null, which the callers read as leave as is.
		if (u == null || !isValidUnitsSystem(unitSystem) || u.system == unitSystem || u.system == UNDEFINED_ID || u.counterpart == null) {
			return null;
		}
		return u.counterpart;
	}

	private static boolean isDefined(double v)
	{
		// NaN, -Float.MAX_VALUE and TimeSeriesContainer.UNDEFINED_DOUBLE count as undefined.
		return !Double.isNaN(v) && v != -Float.MAX_VALUE && v != TimeSeriesContainer.UNDEFINED_DOUBLE;
	}
}
