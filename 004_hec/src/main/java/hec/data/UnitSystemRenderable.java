package hec.data;

/**
 * A parameter value that can show itself in a unit system (1 English, 2 SI).
 */
public interface UnitSystemRenderable
{
	/** The value as text in the given unit system, with its units. */
	String renderString(int unitSystem);
}
