// Stand-in for hec.map.appInterface.MapApplicationFrame (HEC map library, not served by any registry): a frame that shows a map.
package hec.map.appInterface;

import hec.map.MapPanel;

/** An application frame holding a map panel. */
public interface MapApplicationFrame {
    MapPanel getMapPanel();
}
