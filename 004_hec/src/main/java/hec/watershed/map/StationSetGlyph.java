/*
 * Draws each station of the layer's station set that has a geometry as a filled, black-outlined
 * diamond with its name beside it. The same diamond is used to pick stations for tool tips and the
 * pop-up menu. Picking converts each station's centroid to view coordinates and tests the click
 * against the diamond. deleteStation and editStation take the glyph and the station, as the menu's
 * actions are given them; they change the set through the map object and repaint the map.
 */
package hec.watershed.map;

import com.vividsolutions.jts.geom.Point;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.watershed.client.StationEditorDialog;
import hec.watershed.model.Station;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Draws the stations of a station set map layer as diamonds (meteorological stations purple, the others blue)
 * with their names; a station's pop-up menu edits or deletes it.
 */
public class StationSetGlyph extends MapGlyph {
    /** Half the diamond's size and the pick distance, in pixels. */
    static final int HALF_SIZE = 7;
    static final Color MET_COLOR = new Color(164, 94, 200);
    static final Color OBSERVED_COLOR = new Color(37, 143, 203);

    public StationSetGlyph(MapPanel mapPanel, StationSetMapObject stationSet) {
        super(mapPanel, stationSet);
    }

    StationSetMapObject getStationSetMapObject() {
        return (StationSetMapObject) _mapObject;
    }

    private static WorldPt location(Station s) {
        // Stations without a geometry are neither drawn nor picked.
        if (s.getGeometry() == null) {
            return null;
        }
        // The centroid gives one location for any geometry type.
        Point p = s.getGeometry().getCentroid();
        return new WorldPt(p.getX(), p.getY());
    }

    @Override
    public void draw(Graphics g, MapScale scale) {
        for (Station s : getStationSetMapObject().getStationSet().getFeatures()) {
            WorldPt wp = location(s);
            if (wp == null) {
                continue;
            }
            LocalPt lp = scale.wp2lp(wp);
            // Vertices are left, top, right and bottom: a centre of (100, 50) gives (93, 50),
            // (100, 43), (107, 50) and (100, 57).
            int[] xs = {lp.x - HALF_SIZE, lp.x, lp.x + HALF_SIZE, lp.x};
            int[] ys = {lp.y, lp.y - HALF_SIZE, lp.y, lp.y + HALF_SIZE};
            g.setColor(s.isMetStation() ? MET_COLOR : OBSERVED_COLOR);
            g.fillPolygon(xs, ys, 4);
            // Black serves both the outline and the name label below it.
            g.setColor(Color.black);
            g.drawPolygon(xs, ys, 4);
            if (s.getName() != null) {
                // The name starts 3 pixels right of the diamond, with its baseline 4 pixels below
                // the centre.
                g.drawString(s.getName(), lp.x + HALF_SIZE + 3, lp.y + 4);
            }
        }
    }

    /** The first station whose diamond holds the view point, or null. */
    public Station findStation(LocalPt lp) {
        MapScale scale = _mapPanel.scale(this);
        for (Station s : getStationSetMapObject().getStationSet().getFeatures()) {
            WorldPt wp = location(s);
            if (wp != null) {
                LocalPt p = scale.wp2lp(wp);
                // The taxicab distance test matches the diamond exactly: an offset of (4, 3) sums
                // to 7 and is inside, while (5, 3) sums to 8 and is outside. Overlapping stations
                // resolve to the earlier one in the list.
                if (Math.abs(p.x - lp.x) + Math.abs(p.y - lp.y) <= HALF_SIZE) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public String getToolTipText(WorldPt wp, MouseEvent event) {
        // Converts the world point back to view coordinates, so tool tips use the same pixel pick
        // test as clicks.
        Station s = findStation(_mapPanel.scale(this).wp2lp(wp));
        return s == null ? null : s.getName();
    }

    /** The menu of the station at the point: edit, delete. */
    @Override
    public boolean objectPopupMenu(LocalPt lp, int clickCount) {
        Station s = findStation(lp);
        // Returning false when no station is hit leaves the click to other handlers.
        if (s == null) {
            return false;
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add(new StationSetGlyph$EditStationAction(this, s));
        menu.add(new StationSetGlyph$DeleteStationAction(this, s));
        menu.show(_mapPanel.viewport(), lp.x, lp.y);
        return true;
    }

    /** Deletes the station after the user confirms. */
    static void deleteStation(StationSetGlyph glyph, Station station) {
        // Only an explicit Yes removes the station; No or closing the dialog changes nothing.
        if (JOptionPane.showConfirmDialog(glyph._mapPanel, "Delete station " + station.getName() + "?",
                "Delete Station", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            glyph.getStationSetMapObject().removeStation(station);
            glyph._mapPanel.paintMap();
        }
    }

    /** Opens the station editor on the station. */
    static void editStation(StationSetGlyph glyph, Station station) {
        List<Station> stations = glyph.getStationSetMapObject().getStationSet().getFeatures();
        Window owner = SwingUtilities.getWindowAncestor(glyph._mapPanel);
        StationEditorDialog dialog = new StationEditorDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        // The editor gets the whole list, the station and the station's index in that list.
        dialog.fillPanel(stations, station, stations.indexOf(station));
        dialog.setEditable(true);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // The dialog is application-modal, so this call blocks until it closes, and the repaint
        // then shows any edits.
        dialog.setVisible(true);
        glyph._mapPanel.paintMap();
    }
}
