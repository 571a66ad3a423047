// Stand-in for hec.map.crs.CoordinateReferenceSystem (HEC map library, not served by any registry): a map's coordinate system.
package hec.map.crs;

/** A coordinate reference system as the map library carries it. */
public interface CoordinateReferenceSystem {
    /** The system as Well-Known Text. */
    String toWKT();

    /** The system's name, as it is shown to the user. */
    String getName();
}
