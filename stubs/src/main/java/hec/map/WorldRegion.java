// Stand-in for the HEC map library's WorldRegion: a closed ring in world coordinates.
package hec.map;

import java.io.Serializable;
import java.util.Vector;

/** A region bounded by world points. */
public class WorldRegion implements Serializable {
    /** The ring's points (WorldPt), in order. */
    public Vector<WorldPt> pts = new Vector<>();
}
