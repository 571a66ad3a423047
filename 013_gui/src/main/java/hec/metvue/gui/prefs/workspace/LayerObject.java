package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.ILayerObject;

/**
 * Object which allows for sorting and changing visibility in the layer panel.
 * 
 *
 */
public class LayerObject implements ILayerObject {

	/**
	 * The layer is fixed for the life of the object; only the active flag changes.
	 */
	final Layer layer;

	boolean active;

	/**
	 * Constructor for this class
	 * 
	 * @param overlay Layer
	 * @param active true if the layer is active
	 */
	public LayerObject(Layer overlay, boolean active) {
		this.layer = overlay;
		this.active = active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/**
	 * Getter for the layer name.
	 * 
	 * @return layer name
	 */
	public String getOrderingName() {
		// This is the short description, not the enum name that save writes.
		return layer.getShortDescription();
	}

	@Override
	public Layer getLayer() {
		return layer;
	}

	@Override
	public String toString() {
		// The "name,flag" form is what save joins with commas and what loadLayers splits back into
		// pairs.
		return layer.name() + "," + active;
	}
}
