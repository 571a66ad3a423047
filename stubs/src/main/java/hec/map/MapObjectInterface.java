// Stand-in for hec.map.MapObjectInterface (HEC map library, not served by any registry): a data object a map layer draws.
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;

/**
 * A data set that a map panel shows as a layer: it has a name, an extent in world coordinates and an identifier,
 * and is loaded before it is drawn.
 */
public interface MapObjectInterface {
    String getName();

    WorldRect getExtent();

    void setExtent(WorldRect extent);

    MapIdentifier getMapIdentifier();

    void setMapIdentifier(MapIdentifier mapIdentifier);

    void load() throws IOException;

    void unload();

    CoordinateReferenceSystem getCoordinateReferenceSystem();
}
