/*
 * Static helpers over netCDF-Java's file model: attribute lookups for long_name, grid_mapping and
 * units, and a filter that picks the grid variables of a NetcdfFile. Two entry points turn those
 * variables into DataFormatDefinition objects through DataFormatFactory, one for every grid
 * variable and one for the preferred variable. KNOWN_DATA is the built-in table of products, each
 * with its source, duration, data type and parameter type. No state is kept and the class cannot
 * be instantiated.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.util.util.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * The Climate and Forecast (CF) conventions as the multi data format reader uses them: the
 * attributes that name a variable and its grid mapping, the grid variables of a file, and the data
 * products it knows.
 */
public final class ClimateForecastNamingConventions {

    /** Where in its cell a grid coordinate stands. */
    public enum CELL_COORDINATE_DEFINITION { Center, LowerLeft, UpperLeft }

    /**
     * One hour in milliseconds; product durations are multiples of it, so the 6-hour product has
     * 21,600,000.
     */
    private static final long HOUR = 3600000L;

    /** The data products known to the reader, named by their GRIB variable names. */
    enum KNOWN_DATA {
        RadarOnlyQPE01H_altitude_above_msl("MRMS", null, HOUR, DataType.PRECIPITATION, "Total", "10-14-2014"),
        Total_precipitation_surface("NLDAS", "Total precipitation @ Ground or water surface", HOUR, DataType.PRECIPITATION, "Total", "01-01-1979"),
        Total_precipitation_surface_1_Hour_Accumulation("HRRR", null, HOUR, DataType.PRECIPITATION, "Total", "09-30-2014"),
        Total_precipitation_surface_layer_6_Hour_Accumulation("WPC", null, 6 * HOUR, DataType.PRECIPITATION, "Total", "01-01-2012");

        final String _source;
        /** The long name netCDF-Java gives the variable, where it has one; else the constant's name is the variable name. */
        final String _longName;
        final long _duration;
        final DataType _dataType;
        final String _parameterType;
        /**
         * Every product's cell coordinate definition is Center.
         */
        final CELL_COORDINATE_DEFINITION _coordDefinition = CELL_COORDINATE_DEFINITION.Center;
        final Map<String, CELL_COORDINATE_DEFINITION> _coordDefExceptions = new HashMap<>();
        private final String _supportedDate;

        KNOWN_DATA(String source, String longName, long duration, DataType dataType, String parameterType, String supportedDate) {
            _source = source;
            _longName = longName;
            _duration = duration;
            _dataType = dataType;
            _parameterType = parameterType;
            _supportedDate = supportedDate;
        }

        /** The first date of the product, MM-dd-yyyy. */
        String getSupportedDate() {
            return _supportedDate;
        }

        /**
         * Every product counts as supported.
         */
        boolean isSupported() {
            return true;
        }

        /** The time zone of the product's times. */
        String getTimeZone() {
            return "UTC";
        }
    }

    private ClimateForecastNamingConventions() {
    }

    /** The value of the text attribute of that name, or null. */
    private static String getText(List<Attribute> attributes, String name) {
        // The first attribute with this exact short name that holds text wins; a non-text
        // attribute of that name is skipped and the search goes on.
        for (Attribute a : attributes) {
            if (a.getShortName().equals(name) && a.isString()) {
                return a.getStringValue();
            }
        }
        return null;
    }

    /** The "long_name" attribute, or null. */
    public static String getLongName(List<Attribute> attributes) {
        return getText(attributes, "long_name");
    }

    /** The "grid_mapping" attribute (the name of the variable that holds the map projection), or null. */
    public static String getGridMappingName(List<Attribute> attributes) {
        return getText(attributes, "grid_mapping");
    }

    /** The "units" attribute, or null. */
    public static String getUnits(List<Attribute> attributes) {
        return getText(attributes, "units");
    }

    /**
     * The grid variables of the file (two dimensions or more, not a coordinate variable and not a
     * time bounds variable).
     */
    static List<Variable> getGridVariables(NetcdfFile nc) {
        List<Variable> grids = new ArrayList<>();
        for (Variable v : nc.getVariables()) {
            // Rank 2 or more drops scalars and 1-D coordinates, and non-numeric variables are
            // skipped. The name tests drop bounds variables: "bounds" anywhere in any case, or a
            // name ending in lower-case "_bnds".
            if (v.getRank() >= 2 && !v.isCoordinateVariable() && v.getDataType().isNumeric()
                    && !v.getShortName().toLowerCase().contains("bounds") && !v.getShortName().endsWith("_bnds")) {
                grids.add(v);
            }
        }
        return grids;
    }

    /** A definition for each grid variable of the file: the catalogue's, or one made from the variable. */
    public static List<DataFormatDefinition> getAvailableDefinitions(NetcdfFile nc) {
        List<DataFormatDefinition> definitions = new ArrayList<>();
        // One definition per grid variable, in the file's variable order.
        for (Variable v : getGridVariables(nc)) {
            definitions.add(DataFormatFactory.getOrCreateFormatDefinition(v));
        }
        return definitions;
    }

    /**
     * The definition of the first grid variable the catalogue knows; else one made from the first
     * grid variable; null when the file has no grid variable.
     */
    public static DataFormatDefinition getFirstAvailableDefinition(NetcdfFile nc) {
        List<Variable> grids = getGridVariables(nc);
        // A variable the catalogue recognises is preferred even when it is not the first grid
        // variable.
        Variable known = DataFormatFactory.getRecognizedVariable(grids, null);
        if (known != null) {
            return DataFormatFactory.getDefinitionForVariable(known);
        }
        return grids.isEmpty() ? null : DataFormatFactory.getOrCreateFormatDefinition(grids.get(0));
    }
}
