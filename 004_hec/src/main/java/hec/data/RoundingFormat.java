/*
 * Rounds a double by a ten-digit text: the value's decimal magnitude picks one of nine
 * significant-digit counts, and the last digit caps the decimal places kept.
 */
package hec.data;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Rounds values by a ten-digit specification: digits 1 to 9 give the significant digits kept for
 * magnitudes below 0.001, 0.001-0.01, 0.01-0.1, 0.1-1, 1-10, 10-100, 100-1000, 1000-10000 and
 * from 10000 on; digit 10 gives the most decimal places kept. "4444444449" keeps four significant
 * digits everywhere.
 */
public class RoundingFormat
{
	private final int[] _significantDigits = new int[9];
	private final int _maxDecimals;

	public RoundingFormat(String specification)
	{
		if (specification == null || !specification.matches("\\d{10}")) {
			throw new IllegalArgumentException("Rounding specification must be ten digits: " + specification);
		}
		// Character minus '0' gives each digit's value; the regex above has already limited every
		// character to 0-9.
		for (int i = 0; i < 9; i++) _significantDigits[i] = specification.charAt(i) - '0';
		_maxDecimals = specification.charAt(9) - '0';
	}

	/** The value rounded (half up) to its magnitude's significant digits and the most decimals. */
	public double round(double value)
	{
		if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) return value;
		double magnitude = Math.abs(value);
		// floor(log10) plus 4 maps magnitudes to slots: 123.4 gives 2 + 4 = 6 (100-1000) and
		// 0.0005 gives -4 + 4 = 0; the clamp sends anything from 10000 on to slot 8.
		int range = (int) Math.floor(Math.log10(magnitude)) + 4;
		range = Math.max(0, Math.min(8, range));
		int digits = _significantDigits[range];
		// A zero digit count rounds every value of that magnitude to 0.
		if (digits == 0) return 0;
		BigDecimal rounded = new BigDecimal(value).round(new MathContext(digits, RoundingMode.HALF_UP));
		// With "4444444442", 3.14159 first becomes 3.142 (scale 3) and then 3.14. Rounding works
		// on the exact binary value of the double, so a value such as 2.675, held just below that
		// decimal, goes down.
		if (rounded.scale() > _maxDecimals) rounded = rounded.setScale(_maxDecimals, RoundingMode.HALF_UP);
		return rounded.doubleValue();
	}
}
