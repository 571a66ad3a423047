/*
 * Wraps a double that may be undefined, together with display settings; a new value starts
 * undefined until a number or text sets it. isDefined() treats the missing value, NaN and
 * -Float.MAX_VALUE as undefined, and toString() then prints "". Each toString() call builds a
 * DecimalFormat from the precision, with US symbols, so the decimal separator is always a point.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A double that may be undefined (DSS missing value), printed with a set number of decimals and,
 * optionally, thousands separators.
 */
public class HecDouble implements Serializable, Cloneable
{
	/** The DSS missing value. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;

	private double _value = UNDEFINED_DOUBLE;
	/**
	 * -1 means no fixed number of decimals: up to three are shown, as the pattern "0.###" allows.
	 */
	private int _precision = -1;
	private boolean _showCommas;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		_value = value;
	}

	/** A value shown with the given number of decimals. */
	public HecDouble(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}

	/** Reads a number from text; text that is not a number leaves it undefined. */
	public HecDouble(String text)
	{
		set(text);
	}

	/** The number format of a precision: 2 gives "0.00"; a negative precision "0.###". */
	public static String formatPattern(int precision)
	{
		if (precision < 0) return "0.###";
		StringBuilder sb = new StringBuilder("0");
		// Precision 0 gives plain "0", with no decimal point.
		if (precision > 0) sb.append('.');
		for (int i = 0; i < precision; i++) sb.append('0');
		return sb.toString();
	}

	public void set(double value)
	{
		_value = value;
	}

	public void set(HecDouble other)
	{
		_value = other._value;
		// If the other value's precision is -1, this one's precision stays as it is.
		if (other._precision >= 0) _precision = other._precision;
	}

	/** Reads a number (commas allowed); returns 0, or -1 when the text is not a number. */
	public int set(String text)
	{
		if (text == null) return -1;
		try {
			// Commas are removed first, so "1,234.5" reads as 1234.5. A failed parse leaves the
			// old value untouched.
			_value = Double.parseDouble(text.trim().replace(",", ""));
			return 0;
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	public void setUndefined()
	{
		_value = UNDEFINED_DOUBLE;
	}

	public boolean isDefined()
	{
		return _value != UNDEFINED_DOUBLE && !Double.isNaN(_value) && _value != -Float.MAX_VALUE;
	}

	public double value()
	{
		return _value;
	}

	/** Decimals shown; -1 shows as many as needed. */
	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public int precision()
	{
		return _precision;
	}

	public void setShowCommas(boolean showCommas)
	{
		_showCommas = showCommas;
	}

	/** The value as text, with its precision ("" when undefined). */
	public String string()
	{
		return toString();
	}

	/** The value with the set decimals, or "" when undefined. */
	@Override
	public String toString()
	{
		if (!isDefined()) return "";
		DecimalFormat format = new DecimalFormat(formatPattern(_precision), DecimalFormatSymbols.getInstance(Locale.US));
		// Grouping is added only here, because the base patterns have none: 1234567.5 at precision
		// 1 prints "1234567.5", or "1,234,567.5" with commas shown.
		if (_showCommas) {
			format.setGroupingUsed(true);
			format.setGroupingSize(3);
		}
		return format.format(_value);
	}

	@Override
	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
