/*
 * Cuts a stretch out of a stream's polyline by relative coord. The two end points are
 * interpolated, and each vertex whose cumulative distance fraction lies strictly between them is
 * copied in order.
 */
package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

/**
 * The polyline of a stream element, from upstream to downstream.
 */
public class StreamPolyLine extends WorldLine {
    /** The part of the line between two coords (0 upstream, 1 downstream), with its end points interpolated. */
    public WorldLine getLineSegment(double startCoord, double endCoord) {
        WorldLine segment = new WorldLine();
        double length = getLength();
        if (pts.isEmpty() || length <= 0) {
            return segment;
        }
        // Coords may come in either order; the result always runs from the lower coord to the
        // higher.
        double lo = Math.min(startCoord, endCoord);
        double hi = Math.max(startCoord, endCoord);
        segment.pts.add(getLocationAtCoord(lo));
        double along = 0;
        for (int i = 1; i < pts.size(); i++) {
            along += pts.get(i - 1).distance(pts.get(i));
            double coord = along / length;
            // Strict bounds keep a vertex lying exactly at lo or hi from repeating an end point.
            // For example, with length 10 and lo 0.2, the vertex at distance 2 is skipped.
            if (coord > lo && coord < hi) {
                segment.pts.add(new WorldPt(pts.get(i)));
            }
        }
        segment.pts.add(getLocationAtCoord(hi));
        return segment;
    }
}
