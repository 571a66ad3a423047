// Stand-in for hec.map.ModelDrawingAttributeSetFactory of the HEC map library: the drawing-attribute set classes of model classes, by class name.
package hec.map;

import java.util.HashMap;
import java.util.Map;

/** The drawing-attribute set classes of model classes, by class name. */
public final class ModelDrawingAttributeSetFactory {
    private static final Map<String, String> MAPPINGS = new HashMap<>();

    private ModelDrawingAttributeSetFactory() {
    }

    /** Maps the class (full name) to the drawing-attribute set class (full name). */
    public static synchronized void addMapping(String className, String mappedClassName) {
        MAPPINGS.put(className, mappedClassName);
    }

    /** @return the drawing-attribute set class mapped to the class (full name), or null */
    public static synchronized String getMapping(String className) {
        return MAPPINGS.get(className);
    }
}
