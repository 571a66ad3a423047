/*
 * Signals units that are unknown or of different kinds in a conversion.
 */
package hec.data;

/**
 * Thrown when a value cannot be converted between two units.
 */
public class UnitsConversionException extends DataException
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
