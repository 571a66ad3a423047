/*
 * Exposes what tools working over a map window need from it. MapScale turns projected x,y into
 * pixels, and the ICoordinateConversion moves between lat/lon and that x,y. The window also
 * supplies the TIN shown, its settings and editor, the visible bounds, and any polygon the user
 * drew.
 */
package hec.metvue.util.interfaces;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.util.List;

/**
 * A map view showing TINs: its scale from world x,y to pixels, the projection of that x,y and the
 * TIN it shows.
 */
public interface IMapPanel {

    MapScale getMapScale();

    ICoordinateConversion getCoordinateConverter();

    /**
     * The TIN grid that the window is currently displaying.
     */
    ITINGrid getTinGrid();

    /** The settings of the map panel (its name in the logs, its maps and layers). */
    IMapPanelSettings getMapPanelSettings();

    /** The editor of the grid on view (null while there is none). */
    TinEditor getTinEditor();

    /** The region the window shows, in lat/lon (null before it is drawn). */
    MinMaxBoxLL getCurrentLLBounds();

    /** The polygon the user drew on the map (null where there is none). */
    List<ILatLonPoint> getUserDefinedPolygon();
}
