/*
 * Keeps a static registry of conversion functions keyed by source unit type, filled by
 * addConversion and searched by canConvert and convert. A lookup takes the list for the source
 * type's upper-case name and returns the first function whose target type equals the one asked
 * for. A pair registered twice therefore keeps its first function. Only registered pairs convert:
 * there is no built-in identity or reverse conversion.
 */
package hec.heclib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.util.RpnFunction;

/**
 * The unit conversion table: unit types (unit system and unit id, such as "SI.m") and the
 * functions, in reverse Polish notation of ARG0, that convert a value of one type to another
 * ("ARG0 0.3048 *" from English ft to SI m). Unit names are matched without regard to case.
 */
public final class Unit
{
	private static final Unit$AccessTag TAG = new Unit$AccessTag();
	/** Conversion functions by the upper-case name of the type they convert from. */
	private static final Map<String, List<Unit$ConvFunction>> FUNCTIONS = new HashMap<>();

	private Unit()
	{
	}

	/** Adds the function that converts a value of one unit type to another. */
	public static synchronized void addConversion(String fromSystem, String fromId, String toSystem, String toId, String rpnExpression)
	{
		Unit$UnitType from = new Unit$UnitType(fromSystem, fromId, TAG);
		Unit$UnitType to = new Unit$UnitType(toSystem, toId, TAG);
		// Adding and finding both lock the class, so the map and its lists do not change during a
		// search; the RpnFunction is built here, once per registration.
		FUNCTIONS.computeIfAbsent(Unit$UnitType.toUpperNameOf(from), k -> new ArrayList<>())
			.add(new Unit$ConvFunction(from, to, new RpnFunction(rpnExpression), TAG));
	}

	/** True when a function converts the one unit type to the other. */
	public static boolean canConvert(String fromSystem, String fromId, String toSystem, String toId)
	{
		return find(fromSystem, fromId, toSystem, toId) != null;
	}

	/**
	 * Converts a value of one unit type to another.
	 * @throws IllegalArgumentException when no function converts between them
	 */
	public static double convert(double value, String fromSystem, String fromId, String toSystem, String toId)
	{
		Unit$ConvFunction f = find(fromSystem, fromId, toSystem, toId);
		if (f == null) {
			throw new IllegalArgumentException("No conversion from " + fromSystem + "." + fromId + " to " + toSystem + "." + toId);
		}
		// Evaluation runs outside the class lock; only the lookup in find is synchronized.
		return Unit$ConvFunction.rpnFunctionOf(f).evaluate(value);
	}

	private static synchronized Unit$ConvFunction find(String fromSystem, String fromId, String toSystem, String toId)
	{
		// Only the source name picks the list; the target is matched by equals on Unit$UnitType
		// below.
		List<Unit$ConvFunction> list = FUNCTIONS.get(Unit$UnitType.toUpperNameOf(new Unit$UnitType(fromSystem, fromId, TAG)));
		if (list == null) return null;
		Unit$UnitType to = new Unit$UnitType(toSystem, toId, TAG);
		for (Unit$ConvFunction f : list) {
			if (Unit$ConvFunction.toUnitTypeOf(f).equals(to)) return f;
		}
		return null;
	}
}
