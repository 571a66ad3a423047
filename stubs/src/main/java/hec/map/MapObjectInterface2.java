// Stand-in for hec.map.MapObjectInterface2 (HEC map library, not served by any registry): a map object with tools.
package hec.map;

/** A map object that may bring its own map tools. */
public interface MapObjectInterface2 extends MapObjectInterface {
    /** The tools the layer adds to the map's tool bar, or null. */
    MapToolSet getMapTools();
}
