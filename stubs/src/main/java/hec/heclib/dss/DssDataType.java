// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

/**
 * The data types of DSS records, with the text kept in a record's type field and the number kept in
 * a grid's header.
 */
public enum DssDataType
{
	PER_AVER(0, "PER-AVER"),
	PER_CUM(1, "PER-CUM"),
	INST_VAL(2, "INST-VAL"),
	INVAL(5, "INVAL"),
	PER_MAX(6, "PER-MAX"),
	PER_MIN(7, "PER-MIN");

	private final int _value;
	private final String _text;

	DssDataType(int value, String text)
	{
		_value = value;
		_text = text;
	}

	/** The number kept in a grid's header for this type. */
	public int value()
	{
		return _value;
	}

	/** The text kept in a record's type field, such as "PER-CUM". */
	@Override
	public String toString()
	{
		return _text;
	}

	/**
	 * The type named by a record's type text ("PER-CUM", "PER_CUM" or the constant's name, any case);
	 * INVAL when the text names none.
	 */
	public static DssDataType fromString(String text)
	{
		if (text != null) {
			String t = text.trim().replace('_', '-');
			for (DssDataType type : values()) {
				if (type._text.equalsIgnoreCase(t)) {
					return type;
				}
			}
		}
		return INVAL;
	}
}
