// Stand-in for hec.map.streamAlignment.StreamAlignmentGlyph (HEC map library, not served by any registry): draws a stream network and finds its reaches.
package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the reaches of a stream alignment as blue lines and finds the reach or junction near a point.
 */
public class StreamAlignmentGlyph extends MapGlyph {
    /** How near (pixels) a click must be to a reach or junction to find it. */
    static final int PICK_PIXELS = 8;

    public StreamAlignmentGlyph(MapPanel mapPanel, StreamAlignment alignment) {
        super(mapPanel, alignment);
    }

    public StreamAlignmentIfc getStreamAlignment() {
        return (StreamAlignmentIfc) _mapObject;
    }

    private StreamAlignment alignment() {
        return (StreamAlignment) _mapObject;
    }

    @Override
    public void draw(Graphics g, MapScale scale) {
        g.setColor(Color.blue);
        for (StreamElement e : alignment().getStreamElements()) {
            int n = e.getLine().pts.size();
            int[] xs = new int[n];
            int[] ys = new int[n];
            n = e.getLine().getLocalRegionArrays(scale, xs, ys);
            g.drawPolyline(xs, ys, n);
        }
    }

    public StreamElement findReach(String name) {
        return alignment().findReach(name);
    }

    public StreamElement findReach(int index) {
        return alignment().findReach(index);
    }

    /** The reach within a few pixels of the view point, or null. */
    public StreamElement findReach(LocalPt lp) {
        return findReach(lp, null);
    }

    /** The reach within a few pixels of the view point other than exclude, or null. */
    public StreamElement findReach(LocalPt lp, StreamElement exclude) {
        MapScale scale = _mapPanel.scale(this);
        WorldPt wp = scale.lp2wp(lp);
        double radius = Math.abs(scale.x2e(lp.x + PICK_PIXELS) - scale.x2e(lp.x));
        StreamElement best = nearest(wp, exclude);
        return best != null && best.getLine().nearPt(wp, radius) ? best : null;
    }

    /** The reach that passes through the world point (within a pixel), or null. */
    public StreamElement findReach(WorldPt wp) {
        MapScale scale = _mapPanel.scale(this);
        return findReach(scale.wp2lp(wp), null);
    }

    /** The reach nearest to the world point, however far, or null if there is none. */
    public StreamElement findNearestReach(WorldPt wp) {
        return nearest(wp, null);
    }

    /** The reach nearest to the world point, with the nearest point of it put into snapped; null if none. */
    public StreamElement findNearestReach(WorldPt wp, WorldPt snapped) {
        StreamElement e = nearest(wp, null);
        if (e != null) {
            e.getLine().getNearestLocation(wp, snapped);
        }
        return e;
    }

    /** The junction of the reach within a few pixels of the view point, or null. */
    public StreamJunction findStreamJunction(StreamElement reach, LocalPt lp) {
        MapScale scale = _mapPanel.scale(this);
        for (StreamJunction j : alignment().getJunctions()) {
            LocalPt jp = scale.wp2lp(j.getLocation());
            boolean onReach = j.getNodeVector().stream().anyMatch(n -> n.getStream() == reach);
            if (onReach && Math.abs(jp.x - lp.x) <= PICK_PIXELS && Math.abs(jp.y - lp.y) <= PICK_PIXELS) {
                return j;
            }
        }
        return null;
    }

    private StreamElement nearest(WorldPt wp, StreamElement exclude) {
        StreamElement best = null;
        double bestDistance = Double.MAX_VALUE;
        for (StreamElement e : alignment().getStreamElements()) {
            double d = e.getLine().getNearestLocation(wp, new WorldPt());
            if (e != exclude && d < bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }
}
