/*
 * Turns a quality word into text using bit masks: one letter for the state, and the names of any
 * failed tests.
 */
package hec.data.tx;

/**
 * The data-quality word of a time-series value: bit 0 screened; bits 1 to 4 okay, missing,
 * questionable, rejected; bits 5 and 6 the range; bit 7 changed; bits 11 to 14 the tests failed
 * (absolute magnitude, constant value, rate of change, relative magnitude).
 */
public class QualityTx
{
	private static final String[] TESTS = {"ABS", "CONST", "RATE", "REL"};

	/** "U" unscreened, "O" okay, "M" missing, "Q" questionable, "R" rejected, with "*" when changed. */
	public static String getSymbolicString(int quality)
	{
		String s;
		// Unscreened wins over everything, then rejected (16), questionable (8), missing (4), else
		// okay. For example, 1|8|128 = 137 gives "Q*".
		if ((quality & 1) == 0) s = "U";
		else if ((quality & 16) != 0) s = "R";
		else if ((quality & 8) != 0) s = "Q";
		else if ((quality & 4) != 0) s = "M";
		else s = "O";
		return (quality & 128) != 0 ? s + "*" : s;
	}

	/** The names of the failed tests, separated by blanks; "" when none failed. */
	public static String getSymbolicTestsString(int quality)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < TESTS.length; i++) {
			// Bit 11+i belongs to TESTS[i]. For example, 2048|8192 gives "ABS RATE".
			if ((quality & (1 << (11 + i))) != 0) {
				b.append(b.length() > 0 ? " " : "").append(TESTS[i]);
			}
		}
		return b.toString();
	}

	/** A quality word with every flag cleared. */
	public static int clearQuality_int(int quality)
	{
		return 0;
	}
}
