/*
 * Holds the English and SI units of one named sub-parameter of a base parameter, and lets a later
 * definition overwrite those units.
 */
package hec.data;

/**
 * The units of one sub-parameter of a base parameter, such as "Res In" of "Flow".
 */
public class SubParameterDefinition
{
	private final String baseParameter;
	private final String subParameter;
	/**
	 * Not final because updateDefinition replaces both units.
	 */
	private String siUnits;
	private String englishUnits;

	public SubParameterDefinition(String baseParameter, String subParameter, String siUnits, String englishUnits)
	{
		this.baseParameter = baseParameter;
		this.subParameter = subParameter;
		this.siUnits = siUnits;
		this.englishUnits = englishUnits;
	}

	public String getBaseParameter()
	{
		return baseParameter;
	}

	public String getSubParameter()
	{
		return subParameter;
	}

	public String getSiUnits()
	{
		return siUnits;
	}

	public String getEnglishUnits()
	{
		return englishUnits;
	}

	/** Takes the units of a later definition, except those it leaves "undef". */
	public void updateDefinition(ParameterDefinition f)
	{
		// "undef" marks a unit the later definition leaves unset, so the earlier value stays; the
		// comparison is exact, so "UNDEF" would be taken as a real unit.
		if (!f.getEnglishUnits().equals("undef")) englishUnits = f.getEnglishUnits();
		if (!f.getSiUnits().equals("undef")) siUnits = f.getSiUnits();
	}
}
