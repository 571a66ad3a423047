package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import rma.util.SoftHashMap;

import java.util.List;
import java.util.Map;

/**
 * Caches lines by name.
 *
 */
public class LineCache {
    /**
     * The lines.
     */
    private static final Map<String, CachedLine> lines = new SoftHashMap<String, CachedLine>(true);

    /**
     * Sets the line.
     *
     * @param p_name the name
     * @param p_line the line
     */
    public static void setLineLL(String p_name, List<ILatLonPoint> p_line) {
        // The checksum is not computed here; CachedLine works it out on first request.
        lines.put(p_name, new CachedLine(p_line));
    }

    /**
     * Sets the line.
     *
     * @param p_name the name
     * @param p_line the line
     */
    public static void setLineLL(String p_name, CachedLine p_line) {
        // Replaces any line already stored under the same name.
        lines.put(p_name, p_line);
    }

    /**
     * Gets the line lat lon.
     *
     * @param p_name the name
     * @return the line lat lon
     */
    public static List<ILatLonPoint> getLineLL(String p_name) {
        CachedLine cl = lines.get(p_name);
        // null when no line is stored under the name.
        return cl == null ? null : cl.getPointList();
    }

    public static Long getLineChecksum(String p_name) {
        CachedLine cl = lines.get(p_name);
        // null when no line is stored; otherwise the checksum, computed on first use.
        return cl == null ? null : cl.getLineChecksum();
    }
    
    /**
     * Contains key.
     *
     * @param p_name the name
     * @return true, if successful
     */
    public static boolean containsKey(String p_name) {
        return lines.containsKey(p_name);
    }

    /**
     * Gets the line xy.
     *
     * @param p_name the name
     * @param p_cc the cc
     * @param p_xyPoints the xy points
     * @return the line xy
     */
    public static boolean getLineXY(String p_name, ICoordinateConversion p_cc, List<IXYPoint> p_xyPoints) {
        // An unknown name returns false and leaves p_xyPoints as it was.
        List<ILatLonPoint> latlons = getLineLL(p_name);
        if (latlons == null) {
            return false;
        }
        
        // The output list ends with exactly one converted point per stored point, in the same
        // order.
        p_xyPoints.clear();
        
        for (int i = 0; i < latlons.size(); ++i) {
            ILatLonPoint ll = latlons.get(i);
            if (i < p_xyPoints.size()) {
                p_cc.LLToXY(ll.getLon(), ll.getLat(), p_xyPoints.get(i));
            } else {
                p_xyPoints.add(p_cc.LLToXY(ll.getLon(), ll.getLat()));
            }
        }
        
        while (latlons.size() < p_xyPoints.size()) {
            p_xyPoints.remove(p_xyPoints.size() - 1);
        }
        
        return true;
    }

    /**
     * Flush cache.
     */
    public static void flushCache() {
        lines.clear();
    }

    /**
     * Removes the from cache.
     *
     * @param lineName
     *            name of the line to remove from the cache.
     * @return true if line was removed.
     */
    public boolean removeCachedLine(String lineName) {
        boolean rc = false;

        // Returns true only when the name was present before removal.
        if (lines.containsKey(lineName)) {
            lines.remove(lineName);
            rc = true;
        }

        return rc;
    }
}
