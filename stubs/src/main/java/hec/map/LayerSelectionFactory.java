// Stand-in for hec.map.LayerSelectionFactory of the HEC map library: the layer-selection node classes of map object classes, by class name.
package hec.map;

import java.util.HashMap;
import java.util.Map;

/** The layer-selection node classes of map object classes, by class name. */
public final class LayerSelectionFactory {
    private static final Map<String, String> MAPPINGS = new HashMap<>();

    private LayerSelectionFactory() {
    }

    /** Maps the class (full name) to the layer-selection node class (full name). */
    public static synchronized void addMapping(String className, String mappedClassName) {
        MAPPINGS.put(className, mappedClassName);
    }

    /** @return the layer-selection node class mapped to the class (full name), or null */
    public static synchronized String getMapping(String className) {
        return MAPPINGS.get(className);
    }
}
