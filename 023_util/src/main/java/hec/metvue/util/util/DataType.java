/*
 * Names the three kinds of gridded data and maps free text to one of them. getDataTypeFromName
 * needs an exact match on the constant or the short name. getDataTypeFromNameIfContains is looser:
 * it searches a longer name for a prefix of the short name. Each constant also carries its usual
 * DSS data type and the units it accepts.
 */
package hec.metvue.util.util;

import hec.heclib.dss.DssDataType;

import java.util.Locale;

/**
 * The kinds of gridded data, each with the short name that data definitions store, the DSS data type its
 * values usually have, and the units it may be given in.
 */
public enum DataType {
    /**
     * Precipitation is a period cumulative amount, while the other kinds are instantaneous values.
     */
    PRECIPITATION("precip", DssDataType.PER_CUM, "mm", "in", "cm"),
    TEMPERATURE("temperature", DssDataType.INST_VAL, "C", "F"),
    SWE("swe", DssDataType.INST_VAL, "mm", "in", "cm");

    private final String _parameterName;
    private final DssDataType _defaultType;
    private final String[] _units;

    DataType(String parameterName, DssDataType defaultType, String... units) {
        _parameterName = parameterName;
        _defaultType = defaultType;
        _units = units;
    }

    public String getParameterName() {
        return _parameterName;
    }

    /**
     * @return the units the data may be given in, the usual one first
     */
    public String[] getAvailableParameters() {
        // A copy, so callers cannot change the shared unit lists.
        return _units.clone();
    }

    /**
     * @return the text of the DSS data type the values of this kind usually have
     */
    public static String getDefaultParameterType(DataType type) {
        return type._defaultType.toString();
    }

    /**
     * @return the type whose constant or short name is the given name (any case), or null
     */
    public static DataType getDataTypeFromName(String name) {
        if (name != null) {
            for (DataType t : values()) {
                // Both the constant name and the short name are tried, so "SWE", "swe" and "
                // Precip " all match.
                if (t.name().equalsIgnoreCase(name.trim()) || t._parameterName.equalsIgnoreCase(name.trim())) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * @return the first type whose short name's first four letters the given name contains (any case), such as
     * PRECIPITATION for "Total_precipitation_surface" and TEMPERATURE for "AIRTEMP-MAX", or null
     */
    public static DataType getDataTypeFromNameIfContains(String name) {
        if (name != null) {
            String lower = name.toLowerCase(Locale.ROOT);
            for (DataType t : values()) {
                // The key is the first four letters of the short name, so "prec" and "temp", and
                // "swe" whole. Constants are tried in declaration order, so "swe_temp" gives
                // TEMPERATURE.
                if (lower.contains(t._parameterName.substring(0, Math.min(4, t._parameterName.length())))) {
                    return t;
                }
            }
        }
        return null;
    }
}
