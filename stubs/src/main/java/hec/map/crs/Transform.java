// Stand-in for hec.map.crs.Transform (HEC map library, not served by any registry): a transform between two coordinate systems.
package hec.map.crs;

/** A transform from one coordinate reference system to another, as the map library caches it. */
public interface Transform {
}
