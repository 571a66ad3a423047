// Stand-in for hec.map.streamAlignment.StreamAlignmentGlyph (HEC map library, not served by any registry): draws a stream network and finds its reaches.
package hec.map.streamAlignment;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import javax.swing.JOptionPane;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.function.BiPredicate;

/**
 * Draws the reaches of a stream alignment (with the drawing properties set for the map's scale: colour and width,
 * names, end nodes and junctions) and finds the reach or junction near a point.
 */
public class StreamAlignmentGlyph extends MapGlyph {
    /** How near (pixels) a click must be to a reach or junction to find it. */
    static final int PICK_PIXELS = 8;
    /** View pixels in a metre of screen: a map's 1:N scale is N = world metres a pixel times this. */
    static final double PIXELS_PER_METRE = 96 / 0.0254;
    /** The least distance (pixels) between station tics. */
    static final double MIN_TIC_PIXELS = 30;
    private StreamAlignmentProps _props;
    private BiPredicate<NamedType, LocalPt> _popupHandler;

    public StreamAlignmentGlyph(MapPanel mapPanel, StreamAlignmentIfc alignment) {
        super(mapPanel, alignment);
    }

    public StreamAlignmentIfc getStreamAlignment() {
        return (StreamAlignmentIfc) _mapObject;
    }

    private StreamAlignmentIfc alignment() {
        return (StreamAlignmentIfc) _mapObject;
    }

    /** Shows the pop-up menu of a reach or node (given it and the view point; true if shown); null shows none. */
    public void setPopupHandler(BiPredicate<NamedType, LocalPt> handler) {
        _popupHandler = handler;
    }

    /** Hands the node of the reach under the mouse that lies within a few pixels of lp, else the reach, to the pop-up handler. */
    @Override
    public boolean objectPopupMenu(LocalPt lp, int clickCount) {
        StreamElement reach = _popupHandler == null ? null : findReach(lp);
        if (reach == null) {
            return false;
        }
        NamedType picked = reach;
        for (StreamNode n : reach.getNodes()) {
            LocalPt p = _mapPanel.scale(this).wp2lp(n.getLocation());
            if (Math.abs(p.x - lp.x) <= PICK_PIXELS && Math.abs(p.y - lp.y) <= PICK_PIXELS) {
                picked = n;
            }
        }
        return _popupHandler.test(picked, lp);
    }

    /** Where the drawing properties come from; null draws thin blue lines. */
    public void setDrawingProperties(StreamAlignmentProps props) {
        _props = props;
    }

    @Override
    public void draw(Graphics g, MapScale scale) {
        StreamAlignmentDPData dp = _props == null ? null
                : _props.getDrawingProperties((int) Math.round(PIXELS_PER_METRE / Math.abs(scale.getXScale())));
        if (dp == null) {
            dp = new StreamAlignmentDPData(-1);
            dp.setStreamColor(java.awt.Color.blue);
            dp.setStreamWidth(1);
            dp.setShowStreamName(false);
            dp.setDrawNodes(false);
            dp.setDrawJunctions(false);
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke stroke = g2.getStroke();
        g2.setStroke(new BasicStroke(dp.getStreamWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(dp.getStreamColor());
        for (StreamElement e : alignment().getStreamElements()) {
            int n = e.getLine().pts.size();
            int[] xs = new int[n];
            int[] ys = new int[n];
            n = e.getLine().getLocalRegionArrays(scale, xs, ys);
            g2.drawPolyline(xs, ys, n);
        }
        g2.setStroke(stroke);
        if (dp.isDrawTics()) {
            for (StreamElement e : alignment().getStreamElements()) {
                drawTics(g2, scale, e, dp);
            }
        }
        int w = dp.getNodeWidth();
        for (StreamElement e : alignment().getStreamElements()) {
            if (e.getLine().pts.isEmpty()) {
                continue;
            }
            if (dp.isDrawNodes()) {
                for (WorldPt end : new WorldPt[] {e.getLine().getFirstPt(), e.getLine().getLastPt()}) {
                    LocalPt p = scale.wp2lp(end);
                    g2.setColor(dp.getNodeColor());
                    g2.fillRect(p.x - w / 2, p.y - w / 2, w, w);
                    g2.setColor(dp.getNodeOutlineColor());
                    g2.drawRect(p.x - w / 2, p.y - w / 2, w, w);
                }
            }
            if (dp.isShowStreamName() && e.getName() != null) {
                LocalPt p = scale.wp2lp(e.getLine().getLocationAtCoord(0.5));
                g2.setColor(dp.getStreamColor().darker());
                g2.drawString(e.getName(), p.x + dp.getStreamWidth(), p.y - dp.getStreamWidth());
            }
        }
        if (dp.isDrawJunctions()) {
            int jw = dp.getJunctionWidth();
            g2.setColor(dp.getJunctionColor());
            for (StreamJunction j : alignment().getJunctions()) {
                LocalPt p = scale.wp2lp(j.getLocation());
                g2.fillOval(p.x - jw / 2, p.y - jw / 2, jw, jw);
            }
        }
    }

    /**
     * Draws station tics on one side of the reach (their length beyond its edge), at least MIN_TIC_PIXELS apart (a step of 1, 2 or 5 times a power of ten),
     * every fifth a major one with its station as label when the properties say so.
     */
    private static void drawTics(Graphics2D g2, MapScale scale, StreamElement e, StreamAlignmentDPData dp) {
        double us = e.getStationByCoord(0);
        double ds = e.getStationByCoord(1);
        double pixels = e.getLine().getLength() * Math.abs(scale.getXScale());
        if (e.getLine().pts.size() < 2 || us == ds || pixels <= 0) {
            return;
        }
        double perStation = pixels / Math.abs(us - ds);
        double step = Math.pow(10, Math.floor(Math.log10(MIN_TIC_PIXELS / perStation)));
        for (double factor : new double[] {1, 2, 5, 10}) {
            if (step * factor * perStation >= MIN_TIC_PIXELS) {
                step *= factor;
                break;
            }
        }
        g2.setColor(dp.getStreamColor().darker());
        for (long i = (long) Math.ceil(Math.min(us, ds) / step); i * step <= Math.max(us, ds); i++) {
            double station = i * step;
            LocalPt p = scale.wp2lp(e.getLocationByStation(station));
            double coord = e.getCoordByStation(station);
            double other = coord + 0.001 <= 1 ? coord + 0.001 : coord - 0.001;
            WorldPt a = e.getLocationByCoord(Math.min(coord, other));
            WorldPt b = e.getLocationByCoord(Math.max(coord, other));
            double dx = (b.e - a.e) * scale.getXScale();
            double dy = (b.n - a.n) * scale.getYScale();
            double len = Math.hypot(dx, dy);
            if (len == 0) {
                continue;
            }
            boolean major = i % 5 == 0;
            double reach = dp.getStreamWidth() / 2.0 + (major ? dp.getMajorTicLength() : dp.getTicLength());
            int nx = (int) Math.round(-dy / len * reach);
            int ny = (int) Math.round(dx / len * reach);
            g2.drawLine(p.x, p.y, p.x + nx, p.y + ny);
            if (major && dp.isDrawTicLabels()) {
                g2.drawString(step >= 1 ? String.valueOf(Math.round(station)) : String.valueOf(station),
                        p.x + nx + 2, p.y + ny + 2);
            }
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

    /** The stand-in draws no selection of reaches: nothing to clear. */
    public void clearSelection(String reachName) {
    }

    /** Takes the node off its reach (the alignment is then modified); repaints the map when asked. */
    public void deleteNode(StreamNode node, boolean repaint) {
        node.getStream().getNodes().remove(node);
        getStreamAlignment().setModified(true);
        if (repaint) {
            _mapPanel.paintMap();
        }
    }

    /** Asks for the node's station; the node moves to that place of its reach. */
    public void createNodeEditDialog(StreamNode node) {
        String text = JOptionPane.showInputDialog(_mapPanel, "Station", String.valueOf(node.getStation()));
        if (text == null) {
            return;
        }
        try {
            StreamElement reach = node.getStream();
            node.setStreamCoord(Math.max(0, Math.min(1, reach.getCoordByStation(Double.parseDouble(text.trim())))));
            node.setLocation(reach.getLocationByCoord(node.getStreamCoord()));
            getStreamAlignment().setModified(true);
            _mapPanel.paintMap();
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(_mapPanel, "Not a station: " + text);
        }
    }

    /** Shows the junction: where it is and the reaches (with their stations) that meet there. */
    public void creatingJunctionEditingDialog(StreamJunction junction) {
        StringBuilder text = new StringBuilder("Junction at " + junction.getLocation().e + ", " + junction.getLocation().n);
        for (StreamNode n : junction.getNodeVector()) {
            text.append('\n').append(n.getStream().getName()).append(": station ").append(n.getStation());
        }
        JOptionPane.showMessageDialog(_mapPanel, text.toString(), "Junction", JOptionPane.INFORMATION_MESSAGE);
    }
}
