package hec.metvue.util.interfaces;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * A map view showing TINs: its scale from world x,y to pixels, the projection of that x,y and the
 * TIN it shows.
 */
public interface IMapPanel {

    MapScale getMapScale();

    ICoordinateConversion getCoordinateConverter();

    ITINGrid getTinGrid();

    /** The settings of the map panel (its name in the logs, its maps and layers). */
    IMapPanelSettings getMapPanelSettings();
}
