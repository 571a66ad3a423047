// Stand-in for hec.map.JLayerSelectionParent (HEC map library, not served by any registry): what holds layer entries.
package hec.map;

import java.beans.PropertyChangeListener;

/** The holder of layer entries (JLayerSelection): told of their changes as property changes. */
public interface JLayerSelectionParent extends PropertyChangeListener {
}
