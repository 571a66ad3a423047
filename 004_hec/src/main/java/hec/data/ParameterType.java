/*
 * Hands out the fixed list of parameter type names.
 */
package hec.data;

/**
 * The types of a parameter's values: instantaneous, period average, minimum, maximum, constant
 * and total (as DataFormatDefinition.getDssDataType reads them).
 */
public final class ParameterType
{
	private static final String[] TYPES = {"Inst", "Ave", "Min", "Max", "Const", "Total"};

	private ParameterType()
	{
	}

	/** The names of the parameter types. */
	public static String[] getAvailableParameterTypes()
	{
		// Cloned, so a caller that changes the array leaves the shared table intact.
		return TYPES.clone();
	}
}
