// Stand-in for hec.map.MapMouseAdapter (HEC map library, not served by any registry): the mouse handling of one map tool.
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

/**
 * The mouse listener a map tool installs on the panel's canvas; subclasses override the mouse events.
 */
public class MapMouseAdapter extends MouseAdapter {
    protected MapPanel _mapPanel;
    protected MapCanvas _mapCanvas;

    public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        _mapPanel = mapPanel;
        _mapCanvas = mapCanvas;
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    /** The cursor shown while the tool is active. */
    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }
}
