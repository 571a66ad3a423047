package hec.metvue.base.util;

import hec.data.Parameter;
import hec.data.Units;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.prefs.Preferences;

/**
 * Store aliases mapped to the preferred display units for each unit name.
 * 
 * Does not interact with preferences except triggered by calls to the public methods.
 * 
 * @see hec.data.Units
 */
public class UnitAliasFactory
{

    /**
     * Maps each base unit to its chosen display alias, sorted by unit name. Initially each unit
     * maps to itself.
     */
    private static final NavigableMap<String, String> englishAliases = new TreeMap<>();
    private static final NavigableMap<String, String> siAliases = new TreeMap<>();

    /**
     * Units that have at least one alias besides themselves. Only these get entries in the alias
     * maps.
     */
    private static final Set<String> englishCandidates = new HashSet<>();
    private static final Set<String> siCandidates = new HashSet<>();

    /**
     * A one-entry cache for bestMatch, shared by all callers.
     */
    private static String lastQueriedUnits = null;
    private static String lastBestMatch = null;

    /**
     * Load the preferred unit aliases from the preference node supplied.
     * 
     * @param preferences Preference node containing the unit alias preferences stored within
     *
     * @see UnitAliasFactory#save(Preferences) for save method for storing preferences.
     */
    public static void load(Preferences preferences)
    {
        // Candidates must exist first because only keys already present in the maps are read.
        // Stored keys not in a map are ignored.
        initCandidates();
        if (preferences == null)
        {
            return;
        }
        Preferences englishNode = preferences.node("English");
        if (englishNode != null)
        {
            // Put on an existing key does not structurally modify a TreeMap, so iterating the key
            // set while updating it is allowed.
            for (String unit : englishAliases.keySet())
            {
                englishAliases.put(unit, englishNode.get(unit, englishAliases.get(unit)));
            }
        }
        Preferences siNode = preferences.node("SI");
        if (siNode != null)
        {
            for (String unit : siAliases.keySet())
            {
                siAliases.put(unit, siNode.get(unit, siAliases.get(unit)));
            }
        }
    }

    /**
     * Save the preferred unit aliases into the preference node supplied.
     * 
     * @param preferences Preference node the unit alias preferences will be written to.
     *
     * @see UnitAliasFactory#load(Preferences) for load method for loading preferences.
     */
    public static void save(Preferences preferences)
    {
        if (preferences == null)
        {
            return;
        }
        Preferences englishNode = preferences.node("English");
        // Every entry is written, including units still mapped to themselves.
        for (String unit : englishAliases.keySet())
        {
            englishNode.put(unit, englishAliases.get(unit));
        }
        Preferences siNode = preferences.node("SI");
        for (String unit : siAliases.keySet())
        {
            siNode.put(unit, siAliases.get(unit));
        }
    }

    /**
     * Copy the preferred units for the system specified.
     * 
     * @param system English = 1, SI = 2, use Units.getUnitSystemForUnits() method to determine if units from
     * Units.getAliasesForUnits are English or SI units.
     * @return Copy of the internal Map organizing all the aliases for the unit system specified. key = String unit
     * value = String displayed units
     */
    public static Map<String, String> getCopyOfPreferredAliases(int system)
    {
        if (englishAliases.isEmpty())
        {
            initCandidates();
        }
        NavigableMap<String, String> copy = new TreeMap<>();
        // Any system other than 1 or 2 returns an empty map.
        if (1 == system)
        {
            for (String key : englishAliases.keySet())
            {
                copy.put(key, englishAliases.get(key));
            }
        }
        if (2 == system)
        {
            for (String key : siAliases.keySet())
            {
                copy.put(key, siAliases.get(key));
            }
        }
        return copy;
    }

    /**
     * Update the preferred units for the system specified. Does not remove existing entries, will ignore entries in this
     * map that already do not exist.
     * 
     * @param system English = 1, SI = 2, use Units.getUnitSystemForUnits() method to determine if units from
     * Units.getAliasesForUnits are English or SI units.
     * @param aliases Map organizing all the aliases for the unit system specified. key = String unit value = String
     * displayed units
     */
    public static void updatePreferredAliases(int system, Map<String, String> aliases)
    {
        if (aliases == null)
        {
            return;
        }
        if (1 == system)
        {
            // Only keys already present are updated. New units in the supplied map are ignored.
            copyMatchingEntries(englishAliases, aliases);
        }
        if (2 == system)
        {
            copyMatchingEntries(siAliases, aliases);
        }
    }

    private static void copyMatchingEntries(Map<String, String> dest, Map<String, String> source)
    {
        for (String key : source.keySet())
        {
            if (dest.containsKey(key))
            {
                dest.put(key, source.get(key));
            }
        }
    }

    private static void initCandidates()
    {
        // Candidates are built once, when the first English candidate is found. If none are ever
        // found, the scan runs again on each call.
        if (!englishCandidates.isEmpty())
        {
            return;
        }

        for (String parameter : unitParameters())
        {
            String unit = Parameter.getUnitsStringForSystem(parameter, 1);
            unit = bestMatch(unit);
            String[] aliases = getAliasOptionsForUnit(unit);
            // A unit qualifies only when its options, including itself, number more than one.
            if (aliases.length > 1)
            {
                englishCandidates.add(unit);
            }
            // Units.getAllUnitsThatCanConvertTo returns a raw List, hence the double cast.
            for (String option : (List<String>) Units.getAllUnitsThatCanConvertTo(unit, "English"))
            {
                aliases = getAliasOptionsForUnit(option);
                if (aliases.length > 1)
                {
                    englishCandidates.add(option);
                }
            }

            unit = Parameter.getUnitsStringForSystem(parameter, 2);
            unit = bestMatch(unit);
            aliases = getAliasOptionsForUnit(unit);
            if (aliases.length > 1)
            {
                siCandidates.add(unit);
            }
            for (String option : (List<String>) Units.getAllUnitsThatCanConvertTo(unit, "SI"))
            {
                aliases = getAliasOptionsForUnit(option);
                if (aliases.length > 1)
                {
                    siCandidates.add(option);
                }
            }
        }

        // The default preferred alias of each candidate is the unit itself.
        for (String unit : englishCandidates)
        {
            englishAliases.put(unit, unit);
        }

        for (String unit : siCandidates)
        {
            siAliases.put(unit, unit);
        }
    }

    /**
     * Provides the preferred alias for the base unit supplied.
     * 
     * @param baseUnit Unit name
     * @return the preferred alias for the base unit supplied
     */
    public static String getPreferredUnits(String baseUnit)
    {
        if (englishAliases.isEmpty())
        {
            initCandidates();
        }
        int system = Units.getUnitSystemForUnits(baseUnit);
        // An English unit not in the map is returned unchanged.
        if (1 == system && englishAliases.containsKey(baseUnit))
        {
            return englishAliases.get(baseUnit);
        }
        if (2 == system)
        {
            // An SI unit not yet in the map is added under the spelling asked for. It takes the
            // preference of its best match, or itself if the best match has none, so later calls
            // read the map directly.
            if (!siAliases.containsKey(baseUnit))
            {
                String unit = bestMatch(baseUnit);
                String alias = siAliases.get(unit);
                siAliases.put(baseUnit, alias != null ? alias : baseUnit);
            }
            return siAliases.get(baseUnit);
        }
        return baseUnit;
    }

    private static Set<String> unitParameters()
    {
        Set<String> unitParameters = new HashSet<>();
        unitParameters.addAll(Arrays.asList(Parameter.getAvailableParameters()));
        // Units from excluded parameters enter the alias maps only if another parameter also uses
        // them.
        unitParameters.removeAll(excludedParameters());
        return unitParameters;
    }

    private static Set<String> excludedParameters()
    {
        // Adding a name here removes that parameter's units from the candidate scan.
        Set<String> unitsToExclude = new HashSet<>();
        // Parameters not checked for unit aliases.
        unitsToExclude.add("Area-Basin");
        unitsToExclude.add("Area-Impacted");
        unitsToExclude.add("Area-Reservoir");
        unitsToExclude.add("Area-Surface");
        unitsToExclude.add("Code");
        unitsToExclude.add("Conc");
        unitsToExclude.add("Conc-Salinity");
        unitsToExclude.add("Cond");
        unitsToExclude.add("Count");
        unitsToExclude.add("Currency");
        unitsToExclude.add("Dist");
        unitsToExclude.add("Fish");
        unitsToExclude.add("GrowthRate");
        unitsToExclude.add("Opening");
        unitsToExclude.add("Power");
        unitsToExclude.add("Ratio");
        unitsToExclude.add("SpinRate");
        unitsToExclude.add("Stage");
        unitsToExclude.add("Thick");
        unitsToExclude.add("Timing");
        unitsToExclude.add("Travel");
        unitsToExclude.add("Turb");
        unitsToExclude.add("TurbF");
        unitsToExclude.add("TurbJ");
        unitsToExclude.add("TurbN");
        unitsToExclude.add("Volt");
        unitsToExclude.add("pH");

        unitsToExclude.add("Coeff");
        unitsToExclude.add("RateOfRise");
        unitsToExclude.add("FlowPerArea");
        unitsToExclude.add("Stor");
        unitsToExclude.add("SedLoad");
        unitsToExclude.add("Bottom");
        unitsToExclude.add("Sed-Size");
        unitsToExclude.add("Growth");
        unitsToExclude.add("Susp Solid");
        unitsToExclude.add("Shade Frac");
        unitsToExclude.add("Width");
        unitsToExclude.add("Deposition");
        unitsToExclude.add("Extinction");
        unitsToExclude.add("InitDef");
        unitsToExclude.add("Penalty");
        unitsToExclude.add("Length");
        return unitsToExclude;
    }

    /**
     * Provides all the available options for units.
     * 
     * @param unit Unit name.
     * @return All the available options, including the base unit, in sorted order.
     */
    public static String[] getAliasOptionsForUnit(String unit)
    {
        if (unit == null)
        {
            // An empty array means no options. initCandidates then never treats the unit as a
            // candidate.
            return new String[0];
        }
        String baseUnit = bestMatch(unit);
        // The TreeSet sorts the options and keeps the base unit once, even if it is also listed
        // among its aliases.
        Set<String> units = new TreeSet<>();

        // Include the base unit
        units.add(baseUnit);

        // Include the remaining alias options.
        for (int i = 0; i < Units.getAliasesForUnits(baseUnit).length; i++)
        {
            units.add(Units.getAliasesForUnits(baseUnit)[i]);
        }
        return units.toArray(new String[units.size()]);
    }

    /**
     * Sets the preferred unit alias for any alias of the base unit supplied.
     * 
     * @param selectedAlias the source unit, used to determine the base unit and designate it as the preferred units.
     */
    public static void setAsPreferredAlias(String selectedAlias)
    {
        if (selectedAlias == null)
        {
            return;
        }
        String baseUnit = bestMatch(selectedAlias);
        if (baseUnit == null)
        {
            return;
        }
        int system = Units.getUnitSystemForUnits(baseUnit);
        // Units of any other system are ignored. A base unit not yet in the map is added, and save
        // persists it, but load only reads units already present.
        if (1 == system)
        {
            englishAliases.put(baseUnit, selectedAlias);
        }
        if (2 == system)
        {
            siAliases.put(baseUnit, selectedAlias);
        }
    }

    /**
     * Caches the last lookup so Units.getBestMatch is not called repeatedly for the same units.
     */
    private synchronized static String bestMatch(String unit)
    {
        // A null argument never matches the cache and is always passed to Units.getBestMatch. A
        // null cached result is also recomputed.
        if (lastQueriedUnits == null || lastBestMatch == null || !lastQueriedUnits.equals(unit))
        {
            lastQueriedUnits = unit;
            lastBestMatch = Units.getBestMatch(lastQueriedUnits);
        }
        return lastBestMatch;
    }
}
