// Stand-in for hec.map.LocalRegion (HEC map library, not served by any registry): a closed ring in view pixels.
package hec.map;

import java.util.Vector;

/** A region bounded by view points. */
public class LocalRegion {
    /** The ring's points (LocalPt), in order. */
    public Vector<LocalPt> pts = new Vector<>();
}
