/*
 * Assembles the six DSS pathname parts for one map object from its attribute map. Attribute lookup
 * falls back to a case-insensitive scan, so column names match whatever their case. Explicit parts
 * come first; the location, parameter and interval are then filled in with fallbacks. Every part
 * ends up in upper case.
 */
package hec.metvue.util.util;

import hec.heclib.util.Heclib;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.List;
import java.util.Map;

/**
 * Builds the parts of the DSS pathname /A/B/C/D/E/F/ of a map object's series from the object's
 * attributes: a part set in the attributes under its letter (IVectorDataReader.DSSPATHPART) wins;
 * else B is the object's location name, C the parameter, E the interval and the rest stay blank.
 */
public class DssPathUtils {

    /** The E part of series whose values are kept at their image times. */
    private static final String IRREGULAR_E_PART = "IR-DAY";

    /**
     * The location name of a map object: the attribute named locationNameId, else (when
     * useDefaultColumns) the first of IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES present, else "".
     * Attribute names match without regard to case.
     */
    public static Object getMapObjectLocationName(Map<String, Object> metaData, String locationNameId, boolean useDefaultColumns) {
        // An explicitly named column wins over the default column names.
        Object name = getAttribute(metaData, locationNameId);
        if (name == null && useDefaultColumns) {
            List<String> columns = IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES;
            // The loop stops at the first default column that has a value, so list order sets the
            // priority.
            for (int i = 0; i < columns.size() && name == null; i++) {
                name = getAttribute(metaData, columns.get(i));
            }
        }
        // An empty string instead of null lets callers call toString() without a check.
        return name == null ? "" : name;
    }

    /**
     * The six pathname parts A to F of a map object's series. The location (B) falls back to the
     * map object id when the object has no name. In hydrologic mode the series is regular and E
     * names intervalInSeconds; otherwise it is irregular (IRREGULAR_E_PART).
     */
    public static String[] getDssPath(boolean hydrologicZmode, String locationNameId, boolean useDefaultColumns,
            String paramType, long intervalInSeconds, Map<String, Object> metaData, int mapObjectId, Object mapIdentifier) {
        // Parts are indexed by ordinal, so indexes 1, 2 and 4 are B, C and E; the enum must stay
        // in order A to F.
        String[] parts = new String[IVectorDataReader.DSSPATHPART.values().length];
        for (IVectorDataReader.DSSPATHPART part : IVectorDataReader.DSSPATHPART.values()) {
            Object value = getAttribute(metaData, part.toString());
            // Values are trimmed, so an attribute of only spaces counts as not set.
            parts[part.ordinal()] = value == null ? "" : value.toString().trim();
        }
        if (parts[1].isEmpty()) {
            parts[1] = getMapObjectLocationName(metaData, locationNameId, useDefaultColumns).toString().trim();
            // A negative map object id leaves B blank.
            if (parts[1].isEmpty() && mapObjectId >= 0) {
                parts[1] = String.valueOf(mapObjectId);
            }
        }
        if (parts[2].isEmpty() && paramType != null) {
            parts[2] = paramType;
        }
        if (parts[4].isEmpty()) {
            // Seconds become minutes by integer division: 3600 gives 60, and anything under 60
            // gives 0. A null result falls back to the irregular E part.
            String ePart = hydrologicZmode ? Heclib.getEPartFromInterval((int) (intervalInSeconds / 60), new int[1]) : null;
            parts[4] = ePart == null ? IRREGULAR_E_PART : ePart;
        }
        for (int i = 0; i < parts.length; i++) {
            // toUpperCase with the default locale applies to every part, including attribute
            // values.
            parts[i] = parts[i].toUpperCase();
        }
        return parts;
    }

    private static Object getAttribute(Map<String, Object> metaData, String name) {
        if (metaData == null || name == null) {
            return null;
        }
        // An exact key is tried first. Only on a miss is the whole map scanned, and then the first
        // key in iteration order that matches without case wins.
        Object value = metaData.get(name);
        if (value == null) {
            for (Map.Entry<String, Object> e : metaData.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return value;
    }
}
