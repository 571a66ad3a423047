// Stand-in for hec.map.MapObjectFactory of the HEC map library: the map object classes of data classes, by class name.
package hec.map;

import java.util.HashMap;
import java.util.Map;

/** The map object classes of data classes, by class name. */
public final class MapObjectFactory {
    private static final Map<String, String> MAPPINGS = new HashMap<>();

    private MapObjectFactory() {
    }

    /** Maps the class (full name) to the map object class (full name). */
    public static synchronized void addMapping(String className, String mappedClassName) {
        MAPPINGS.put(className, mappedClassName);
    }

    /** @return the map object class mapped to the class (full name), or null */
    public static synchronized String getMapping(String className) {
        return MAPPINGS.get(className);
    }
}
