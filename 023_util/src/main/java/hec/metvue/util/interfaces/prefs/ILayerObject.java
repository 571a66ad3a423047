/*
 * Wraps one Layer with an active switch and an ordering name. Declaring toString again does not
 * force implementations to supply one, since Object already does.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;

/**
 * One layer of a map panel and whether it is drawn.
 */
public interface ILayerObject {
    void setActive(boolean active);
    boolean isActive();
    String getOrderingName();
    Layer getLayer();
    String toString();
}

