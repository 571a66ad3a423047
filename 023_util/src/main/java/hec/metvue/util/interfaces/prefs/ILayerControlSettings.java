/*
 * Lists the layers a map panel can draw and holds the display settings of each. The Layer enum
 * gives each layer its default active state and the property name fired when it changes. getLayers
 * and setLayers carry the drawing order as ILayerObject instances. The getters at the end hand out
 * the settings of each layer kind.
 */
package hec.metvue.util.interfaces.prefs;

import java.util.List;
import java.util.prefs.Preferences;

/**
 * Which layers a map panel draws, in which order, with the display settings of each.
 */
public interface ILayerControlSettings {
    /** Order in which the primary polygons are drawn. */
    enum PrimaryPolygonDrawOrder {
        /**
         * Only one order is defined, and it holds its description text.
         */
        ByOrderEncountered("By order encountered");

        private final String description;

        PrimaryPolygonDrawOrder(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /** The layers a map panel draws, with their default state and the property fired when one is switched. */
    enum Layer {
        /**
         * Declaration order is not the draw order, which comes from getLayers. Maps, TinGrid,
         * Contours and Annotations start active.
         */
        Maps(true), TinGrid(true), Contours(true), Hillshade(false), TinZValues(false),
        PolygonAverages(false), GageInterp(false), Annotations(true), InternetMap(false);

        private final boolean defaultActive;

        Layer(boolean defaultActive) {
            this.defaultActive = defaultActive;
        }

        public boolean isDefaultActiveState() {
            return defaultActive;
        }

        /**
         * Returns the bare constant name, for example TinGrid.
         */
        public String getShortDescription() {
            return name();
        }

        /**
         * Lower-cases the whole name and wraps it, so TinZValues gives layertinzvalueschanged;
         * renaming a constant changes the property name that listeners must match.
         */
        public String getMessageToFire() {
            return "layer" + name().toLowerCase() + "changed";
        }
    }

    ICommonWorkspaceSettings getParent();
    Preferences getNode();
    ILayerObject getLayer(Layer layer);
    boolean isLayerActive(Layer layer);
    void setLayerActive(Layer layer, boolean active);
    void fireLayerChanged(ILayerObject layerObject);
    List<ILayerObject> getLayers();
    /**
     * Takes the new order as a complete list of layer objects.
     */
    void setLayers(List<ILayerObject> newOrder);
    IContourDisplaySettings getContourDisplaySettings();
    IAnnotationDisplaySettings getAnnotationDisplaySettings();
    IPolygonAvgZValuesDisplaySettings getPolygonAvgZValuesDisplaySettings();
    ITinZValuesDisplaySettings getTinZValuesDisplaySettings();
    IMapLayerSettings getMapLayerSettings();
    ITinGridDisplaySettings getTinGridDisplaySettings();
    IGageInterpLayerSettings getGageInterpLayerSettings();
    IInternetMapDisplaySettings getInternetMapDisplaySettings();
}

