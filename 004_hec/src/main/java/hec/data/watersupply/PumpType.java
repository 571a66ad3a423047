/*
 * Lists the three pump directions, and toString returns each one's display label.
 */
package hec.data.watersupply;

public enum PumpType
{
	PumpIn("Pump In"),
	PumpOut("Pump Out"),
	PumpOutBelow("Pump Out Below Project");
	private final String NAME;
	private PumpType(String ns)
	{
		NAME = ns;
	}
	@Override
	public String toString()
	{
		return NAME;
	}
}
