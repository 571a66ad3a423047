// Stand-in for the HEC map library's WorldLine: a polyline in world coordinates.
package hec.map;

import java.util.Vector;

/** A line through world points. */
public class WorldLine {
    /** The points (WorldPt), in order. */
    public Vector<WorldPt> pts = new Vector<>();
}
