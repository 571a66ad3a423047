/*
 * Looks up DSS parameters by name or index in a table that loads once, on first use, from
 * ParameterLoading, and answers their units in the English (1) or SI (2) system. A Parameter keeps
 * only its table index and the text after the first '-' of the name it was built from.
 * getUnitsStringForSystem first tries that sub-parameter's own units in the sub-parameter map,
 * then falls back to the base parameter's units. Every lookup goes through parameters(), so
 * callers need no setup call, and unknown names or indices become PARAMID_UNDEF instead of failing
 * at construction.
 */
package hec.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DSS parameters (the C part's base name, such as "Flow" in "Flow-Res In") with their ids and
 * the units each takes in the English (1) and SI (2) unit systems. The table comes from the
 * parameter loaders registered under "hec/data/Parameter" (see ParameterLoading); a parameter's
 * id is its index there, which the PARAMID constants name.
 */
public class Parameter
{
	public static final int PARAMID_UNDEF = -1;
	public static final int PARAMID_AREA = 0;
	public static final int PARAMID_DEPTH = 1;
	public static final int PARAMID_ELEV = 2;
	public static final int PARAMID_FLOW = 3;
	public static final int PARAMID_LENGTH = 4;
	public static final int PARAMID_PERCENT = 5;
	public static final int PARAMID_PRECIP = 6;
	public static final int PARAMID_STAGE = 7;
	public static final int PARAMID_STOR = 8;
	public static final int PARAMID_TEMP = 9;
	public static final int PARAMID_VOLUME = 10;
	public static final int PARAMID_WIDTH = 11;
	public static final int PARAMID_SPEED = 12;
	public static final int PARAMID_DIST = 13;

	/**
	 * Filled once by parameters(); the definition at index i is the parameter with id i, and the
	 * lookups skip null entries.
	 */
	private static List<ParameterDefinition> _parameters;
	/**
	 * Sub-parameter lists per base definition, filled by the same load; getUnitsStringForSystem
	 * reads it directly, but only after definition() has already forced the load.
	 */
	private static Map<ParameterDefinition, List<SubParameterDefinition>> _subParameters;

	private final int _id;
	private final String _subParameter;

	/** The parameter of a name or full C part ("Flow-Res In"); unknown names give PARAMID_UNDEF. */
	public Parameter(String name)
	{
		_id = getParameterId(name);
		_subParameter = parseSubParameter(name);
	}

	public Parameter(int id)
	{
		// An index outside the table becomes PARAMID_UNDEF, so getName gives "" and the instance
		// units lookup throws.
		_id = definition(id) == null ? PARAMID_UNDEF : id;
		_subParameter = "";
	}

	private static synchronized List<ParameterDefinition> parameters()
	{
		// Synchronized so concurrent first calls load only once; the map is assigned before the
		// list, so whenever _parameters is non-null, _subParameters is too.
		if (_parameters == null) {
			List<ParameterDefinition> list = new ArrayList<>();
			Map<ParameterDefinition, List<SubParameterDefinition>> subs = new HashMap<>();
			ParameterLoading.loadParameters(list, subs);
			_subParameters = subs;
			_parameters = list;
		}
		return _parameters;
	}

	private static ParameterDefinition definition(int id)
	{
		List<ParameterDefinition> list = parameters();
		// Negative ids, PARAMID_UNDEF among them, and ids at or past the table's size give null.
		return id >= 0 && id < list.size() ? list.get(id) : null;
	}

	public int getParameterId()
	{
		return _id;
	}

	public String getName()
	{
		ParameterDefinition d = definition(_id);
		return d == null ? "" : d.getBaseParameter();
	}

	/**
	 * The units of this parameter (or of its sub-parameter, where defined) in a unit system (1
	 * English, 2 SI); "" when not known. An unknown parameter has no units.
	 */
	public String getUnitsStringForSystem(int unitSystem) throws DataSetIllegalArgumentException
	{
		if (_id == PARAMID_UNDEF) {
			throw new DataSetIllegalArgumentException("Unknown parameter");
		}
		ParameterDefinition d = definition(_id);
		// A valid system (1 or 2) and a sub-parameter list for this base are both needed; the
		// first entry whose name equals this instance's sub-parameter, case ignored, wins. For
		// "Flow-Res In" in system 1, a "Res In" entry gives its English units, and without one
		// Flow's own English units are returned.
		List<SubParameterDefinition> subs = d == null ? null : _subParameters.get(d);
		if (subs != null && Units.isValidUnitsSystem(unitSystem)) {
			for (SubParameterDefinition s : subs) {
				if (s.getSubParameter().equalsIgnoreCase(_subParameter)) {
					return unitSystem == Units.ENGLISH_ID ? s.getEnglishUnits() : s.getSiUnits();
				}
			}
		}
		// An invalid unit system gives "" here, not an exception.
		return getUnitsStringForSystem(_id, unitSystem);
	}

	public static String getUnitsStringForSystem(int parameterId, int unitSystem)
	{
		ParameterDefinition d = definition(parameterId);
		if (d == null || !Units.isValidUnitsSystem(unitSystem)) return "";
		return unitSystem == Units.ENGLISH_ID ? d.getEnglishUnits() : d.getSiUnits();
	}

	public static String getUnitsStringForSystem(String parameterName, int unitSystem)
	{
		try {
			// An unknown name makes the constructor store PARAMID_UNDEF, and the exception that
			// follows is turned into "".
			return new Parameter(parameterName).getUnitsStringForSystem(unitSystem);
		}
		catch (DataSetIllegalArgumentException e) {
			return "";
		}
	}

	/** The id of a parameter name or full C part, case ignored; PARAMID_UNDEF when unknown. */
	public static int getParameterId(String name)
	{
		// Only the text before the first '-' is compared, so "FLOW-Res In" and "flow" find the
		// same entry; if names repeat, the lowest index wins.
		String base = parseBaseParameter(name);
		List<ParameterDefinition> list = parameters();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && list.get(i).getBaseParameter().equalsIgnoreCase(base)) return i;
		}
		return PARAMID_UNDEF;
	}

	/** The names of all parameters. */
	public static String[] getAvailableParameters()
	{
		List<String> names = new ArrayList<>();
		for (ParameterDefinition d : parameters()) {
			if (d != null) names.add(d.getBaseParameter());
		}
		return names.toArray(new String[0]);
	}

	/** The part of a C part before the first '-': "Flow-Res In" gives "Flow". */
	public static String parseBaseParameter(String parameter)
	{
		if (parameter == null) return "";
		int i = parameter.indexOf('-');
		// Trimmed, so "Flow -Res In" gives "Flow"; a name with no '-' comes back whole.
		return (i < 0 ? parameter : parameter.substring(0, i)).trim();
	}

	/** The part of a C part after the first '-': "Flow-Res In" gives "Res In"; "" when none. */
	public static String parseSubParameter(String parameter)
	{
		if (parameter == null) return "";
		int i = parameter.indexOf('-');
		// Only the first '-' splits, so "Flow-Res-In" gives the sub-parameter "Res-In".
		return i < 0 ? "" : parameter.substring(i + 1).trim();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
