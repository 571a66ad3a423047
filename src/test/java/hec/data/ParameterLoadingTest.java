/*
 * Loads the parameter definitions with ParameterLoading.loadParameters into a list indexed by
 * parameter id and a map from each definition to its sub-parameters. It then checks lookups and
 * unit conversions made after that load. The second test loads again into collections it does not
 * keep before converting.
 */
package hec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParameterLoadingTest
{
	@Test
	void loadsTheRegisteredDefinitionsAndConvertsParameterValues() throws Exception
	{
		List<ParameterDefinition> list = new ArrayList<>();
		Map<ParameterDefinition, List<SubParameterDefinition>> subs = new HashMap<>();
		ParameterLoading.loadParameters(list, subs);
		// The list index is the parameter id, so PARAMID_ELEV picks the Elev definition.
		assertEquals("Elev", list.get(Parameter.PARAMID_ELEV).getBaseParameter());
		assertEquals("cfs", list.get(Parameter.PARAMID_FLOW).getEnglishUnits());
		// Flow's first sub-parameter is "Res In", the part after '-' in "Flow-Res In" below.
		assertEquals("Res In", subs.get(list.get(Parameter.PARAMID_FLOW)).get(0).getSubParameter());

		assertEquals("ft", new Parameter("Elev").getUnitsStringForSystem(Units.ENGLISH_ID));
		assertEquals("cms", Parameter.getUnitsStringForSystem("Flow-Res In", Units.SI_ID));
		// An unknown name gives PARAMID_UNDEF rather than throwing.
		assertEquals(Parameter.PARAMID_UNDEF, Parameter.getParameterId("Nothing"));

		// 10 feet of length; the last argument gives the two decimals seen in the rendered "3.05
		// m".
		ParamDouble lift = new ParamDouble(10, Parameter.PARAMID_LENGTH, Units.ENGLISH_ID, 2);
		// 10 ft x 0.3048 = 3.048 m.
		assertEquals(3.048, lift.convertToUnitSystem(Units.SI_ID), 1e-9);
		assertEquals("3.05 m", lift.renderString(Units.SI_ID));
		// 100 °C x 9 / 5 + 32 = 212 °F.
		assertEquals(212, Units.convertUnits(100, "DEG C", "F"), 1e-9);
		// Flow units and length units cannot convert into each other.
		assertThrows(UnitsConversionException.class, () -> Units.convertUnits(1, "cfs", "ft"));
	}

	/** An array converted in place takes the new unit system, so converting to it again changes nothing. */
	@Test
	void anArrayConvertedTwiceToTheSameSystemIsConvertedOnce() throws Exception
	{
		ParameterLoading.loadParameters(new ArrayList<>(), new HashMap<>());
		DoubleArrayParameter lengths = new DoubleArrayParameter(new double[] {10}, Parameter.PARAMID_LENGTH, Units.ENGLISH_ID, 2);
		lengths.convertToUnitSystem(Units.SI_ID);
		// If the second call converted again, 3.048 would become about 0.929.
		assertEquals(3.048, lengths.convertToUnitSystem(Units.SI_ID)[0], 1e-9);
	}
}
