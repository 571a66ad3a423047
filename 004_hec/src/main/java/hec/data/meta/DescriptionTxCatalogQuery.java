/*
 * Describes the time-series description catalog as a CatalogTemplate and converts between
 * DescriptionTx objects and catalog rows. COLUMNS fixes the row order, and the *_IDX constants
 * index rows in that order: convertToDescription parses a row into a DescriptionTx, while
 * convertToList and convertToTablePanelList build rows the other way. The privilege helpers test
 * bits of the numeric user_privileges value. getOfficeId and convertToUppercaseKeyedMap scan
 * catalog rows through convertToDescription and skip rows it rejects.
 */
package hec.data.meta;

import hec.data.TimeSeriesIdFormat;
import hec.data.tx.DescriptionTx;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionTxCatalogQuery extends CatalogQuery {

    public static final String CATALOG = "cwms_cat.cat_ts_desc";
    public static final String OFFICE_ID = "db_office_id";
    public static final String BASE_LOCATION_ID = "base_location_id";
    public static final String TIMESERIES_ID = "cwms_ts_id";
    public static final String INTERVAL_UTC_OFFSET = "interval_utc_offset";
    public static final String LOCAL_REGULAR_TIMEZONE = "lrts_timezone";
    public static final String ACTIVE_FLAG = "ts_active_flag";
    public static final String USER_PRIVILEGES = "user_privileges";
    public static final String TIMESERIES_ID_HEADER = "Time Series ID";

    /**
     * These indexes must stay aligned with the order of COLUMNS, or convertToDescription reads the
     * wrong values.
     */
    private static final int OFFICE_ID_IDX = 0;
    private static final int BASE_LOCATION_ID_IDX = 1;
    private static final int TIMESERIES_ID_IDX = 2;
    private static final int INTERVAL_UTC_OFFSET_IDX = 3;
    private static final int LOCAL_REGULAR_TIMEZONE_IDX = 4;
    private static final int ACTIVE_FLAG_IDX = 5;
    private static final int USER_PRIVILEGES_IDX = 6;
    private static final int USER_PRIVILEGE_R = 2;
    private static final int USER_PRIVILEGE_RW = 6;
    public static final String[] COLUMNS = {OFFICE_ID, BASE_LOCATION_ID, TIMESERIES_ID,
        INTERVAL_UTC_OFFSET, LOCAL_REGULAR_TIMEZONE, ACTIVE_FLAG,
        USER_PRIVILEGES};
    /**
     * Only the third column, the time-series id, is given header text.
     */
    public static final String[] COLUMN_HEADERS = {"", "",
        TIMESERIES_ID_HEADER};

    public static final String[] ORDER_BY_STRING_ARRAY = {BASE_LOCATION_ID, TIMESERIES_ID,
        INTERVAL_UTC_OFFSET};
    public static final OrderBy ORDER_BY
            = new OrderBy(ORDER_BY_STRING_ARRAY);
    /**
     * Seven flags, one per entry of COLUMNS; only the time-series id column is shown.
     */
    public static final boolean[] VISIBLE_COLUMNS
            = {false, // do not show office identifier
                false, true, false, false, false, false};

    public DescriptionTxCatalogQuery() {
        super();
    }

    /**
     * The default value 6 sets both the 4 and 2 bits, so it passes canRead, canWrite and
     * canReadWrite.
     */
    public static int getDefaultPrivilege() {
        return USER_PRIVILEGE_RW;
    }

    /**
     * On SQLException the trace is printed and null is returned, so callers must handle a null
     * template.
     */
    public static CatalogTemplate getDescriptionTxCatalogTemplate() {
        CatalogTemplate catalogTemplate = null;

        try {
            catalogTemplate = new CatalogTemplate(CATALOG, COLUMNS,
                    COLUMN_HEADERS, VISIBLE_COLUMNS, false, null, ORDER_BY);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return catalogTemplate;
    }

    /**
     * Table-panel rows carry the offset as a plain number of minutes and the active flag as "T" or
     * "F", in COLUMNS order.
     */
    public static List convertToTablePanelList(DescriptionTx tx) {
        List list = new ArrayList(COLUMNS.length);
        list.add(tx.getOfficeId());
        list.add(tx.getLocationID().getBaseLocation());
        list.add(tx.toString());
        list.add(tx.getUtcIntervalOffsetInMinutes() + "");
        list.add(tx.getLocalRegularTimeZoneString());
        String active = tx.getActive() ? "T" : "F";
        list.add(active);
        list.add(Integer.toString(tx.getUserPrivilege()));
        return list;
    }

    /**
     * Differs from convertToTablePanelList in the offset, which is formatted by
     * TimeSeriesIdFormat, and in the active flag, which is "true" or "false".
     */
    public static List convertToList(DescriptionTx tx) {
        List list = new ArrayList(COLUMNS.length);
        list.add(tx.getOfficeId());
        list.add(tx.getLocationID().getBaseLocation());
        list.add(tx.toString());
        list.add(TimeSeriesIdFormat.getIntervalOffsetString(tx.getUtcIntervalOffset()));
        list.add(tx.getLocalRegularTimeZoneString());
        list.add(Boolean.toString(tx.getActive()));
        list.add(Integer.toString(tx.getUserPrivilege()));
        return list;
    }

    public static DescriptionTx convertToDescription(List<String> list) {
        // A row must have exactly seven entries; any other size gives null rather than an
        // exception.
        if (list.size() != COLUMNS.length) {
            return null;
        } else {
            try {
                String officeId = list.get(OFFICE_ID_IDX);
                String timeSeriesId = list.get(TIMESERIES_ID_IDX);
                String intervalOffsetString = list.get(INTERVAL_UTC_OFFSET_IDX);
                String localRegularTimeZone = list.get(LOCAL_REGULAR_TIMEZONE_IDX);
                String activeString = list.get(ACTIVE_FLAG_IDX);
                String userPrivilegesString = list.get(USER_PRIVILEGES_IDX);
                DescriptionTx description = new DescriptionTx(officeId, timeSeriesId);
                // Example: an offset of "30" becomes 1800 before setUtcIntervalOffset, while
                // Integer.MIN_VALUE or Integer.MAX_VALUE is stored as is.
                int intervalOffset = Integer.parseInt(intervalOffsetString);
                // catalog offset is in minutes; undefined markers are kept as they are
                if (intervalOffset != Integer.MIN_VALUE && intervalOffset != Integer.MAX_VALUE) {
                    intervalOffset = intervalOffset * 60;
                }
                description.setUtcIntervalOffset(intervalOffset);
                description.setLocalRegularTimeZone(localRegularTimeZone);
                // "true" or "T", in any case, gives active.
                description.setActive(Boolean.parseBoolean(activeString) || "T".equalsIgnoreCase(activeString));
                description.setUserPrivilege(Integer.parseInt(userPrivilegesString));
                return description;
            } catch (Exception e) {
                StringBuffer s = new StringBuffer();
                s.append("Error building Time Series Identifier from Catalog row. Identifier is: ");
                s.append(list.toString());
                s.append(".\nError is: " + e.getMessage());
                System.out.println(s.toString());
                return null;
            }
        }
    }

    /**
     * The String forms parse and delegate to the int forms; a null or non-numeric value parses to
     * NumberFormatException and gives false.
     */
    public static boolean canWrite(String user_privilege) {
        try {
            return canWrite(Integer.parseInt(user_privilege));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean canRead(String user_privilege) {
        try {
            return canRead(Integer.parseInt(user_privilege));
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    public static boolean canReadWrite(String user_privilege) {
        try {
            return canReadWrite(Integer.parseInt(user_privilege));
        } catch (NumberFormatException e) {
            return false;
        }        
    }

    /**
     * Read is bit 4: 6 or 4 gives true, 2 gives false.
     */
    public static boolean canRead(int user_privilege) {
        return ((user_privilege & 4) == 4);
    }

    /**
     * Write is bit 2: 6 or 2 gives true, 4 gives false.
     */
    public static boolean canWrite(int user_privilege) {
        return ((user_privilege & 2) == 2);
    }
    
    public static boolean canReadWrite(int user_privilege) {
        // Both bits are required: 6 or 7 gives true, 4 or 2 gives false.
        return ((user_privilege & USER_PRIVILEGE_RW) == USER_PRIVILEGE_RW);        
    }

    @Override
    public CatalogTemplate getCatalogTemplate() {
        return getDescriptionTxCatalogTemplate();
    }

    /**
     * description must be non-null. When it has no office id, the first catalog row whose
     * converted DescriptionTx equals it supplies one; null comes back when containsColumns rejects
     * COLUMNS or no row matches.
     */
    public static String getOfficeId(Catalog catalog, DescriptionTx description) {
        // prefer the office ID already set on the description
        try {
            if (description.getOfficeId() != null && description.getOfficeId().length() > 0) {
                return description.getOfficeId();
            }
            // otherwise look the description up in the catalog
            if ((!catalog.containsColumns(COLUMNS))) {
                return null;
            }
            for (int i = 0; i < catalog.size(); i++) {
                DescriptionTx d = convertToDescription(catalog.getRow(i));
                if (d != null && d.equals(description)) {
                    return d.getOfficeId();
                }
            }
            return null;
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Convert a List of DescriptionTx descriptions to a Map keyed by the toString representation of each description. The keys are in all uppercase. 
     */ 
    public static Map<String, DescriptionTx> convertToUppercaseKeyedMap(List<List<String>> descriptionsList) {
        // A null list gives an empty map and null or unconvertible rows are skipped; when two rows
        // give the same uppercase key, the later row replaces the earlier.
        Map<String, DescriptionTx> descriptionMap = new HashMap<>();
        if (descriptionsList != null) {
            for (List<String> descriptionList : descriptionsList) {
                if (descriptionList != null) {
                    DescriptionTx d = convertToDescription(descriptionList);
                    if (d != null) {
                        descriptionMap.put(d.toString().toUpperCase(), d);
                    }
                }
            }
        }
        return descriptionMap;
    }
}
