// Stand-in for hec.map.MapGlyphFactory.MapGlyphMappingProvider (HEC map library, not served by any registry).
package hec.map;

/**
 * Names a map object class and the glyph class that draws it; found as a service by MapGlyphFactory.
 */
public interface MapGlyphFactory$MapGlyphMappingProvider {
    String getMapObjectInterfaceClass();

    String getMapGlyphClass();
}
