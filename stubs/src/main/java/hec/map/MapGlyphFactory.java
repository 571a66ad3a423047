// Stand-in for hec.map.MapGlyphFactory (HEC map library, not served by any registry): makes the glyph that draws a map object.
package hec.map;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps map object classes to glyph classes, from addMapping and from the MapGlyphFactory$MapGlyphMappingProvider
 * services on the class path, and creates a glyph through its (MapPanel, map object) constructor.
 */
public final class MapGlyphFactory {
    private static final Logger LOGGER = Logger.getLogger(MapGlyphFactory.class.getName());
    private static final Map<String, String> MAPPINGS = new ConcurrentHashMap<>();

    static {
        for (MapGlyphFactory$MapGlyphMappingProvider p : ServiceLoader.load(MapGlyphFactory$MapGlyphMappingProvider.class)) {
            MAPPINGS.put(p.getMapObjectInterfaceClass(), p.getMapGlyphClass());
        }
    }

    private MapGlyphFactory() {
    }

    public static void addMapping(String mapObjectClassName, String mapGlyphClassName) {
        MAPPINGS.put(mapObjectClassName, mapGlyphClassName);
    }

    /** The glyph for the map object (its class or a super class must be mapped), or null. */
    public static MapGlyph createGlyph(MapPanel mapPanel, MapObjectInterface mapObject) {
        for (Class<?> c = mapObject.getClass(); c != null; c = c.getSuperclass()) {
            String glyphClass = MAPPINGS.get(c.getName());
            if (glyphClass == null) {
                continue;
            }
            try {
                for (Constructor<?> ctor : Class.forName(glyphClass).getConstructors()) {
                    Class<?>[] types = ctor.getParameterTypes();
                    if (types.length == 2 && types[0].isInstance(mapPanel) && types[1].isInstance(mapObject)) {
                        return (MapGlyph) ctor.newInstance(mapPanel, mapObject);
                    }
                }
            } catch (ReflectiveOperationException ex) {
                LOGGER.log(Level.WARNING, "cannot create " + glyphClass, ex);
            }
            return null;
        }
        return null;
    }
}
