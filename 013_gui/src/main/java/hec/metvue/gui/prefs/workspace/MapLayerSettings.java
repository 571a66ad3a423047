package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IMapLayerSettings;

import java.util.prefs.Preferences;

/**
 * Represents preferences for how map layers are drawn in MetVue
 *
 */
public class MapLayerSettings implements IMapLayerSettings {

	/**
	 * This is a child node of the layer control node.
	 */
	private static final String nodeName = "maplayersettings";
	private static final String ignoreVisibilityKey = "ignorevisibilitythreshold";
	boolean ignoreVisibilityThreshold = false;

	private final Preferences node;
	private final LayerControlSettings layerControl;

	private boolean dirty = false;

	public MapLayerSettings(LayerControlSettings layerControl, Preferences prefs) {
		node = prefs.node(nodeName);
		this.layerControl = layerControl;
		load();
	}

	MapLayerSettings(LayerControlSettings layerControl, Preferences prefs, IMapLayerSettings from) {
		node = prefs.node(nodeName);
		this.layerControl = layerControl;
		ignoreVisibilityThreshold = from.isIgnoreVisibilityTreshold();
		// Nothing is loaded. Dirty is set so that the copied flag is written to the new node on
		// the next save.
		dirty = true;
	}

	@Override
	public boolean isIgnoreVisibilityTreshold() {
		return ignoreVisibilityThreshold;
	}

	/**
	 * Sets whether or not the ignore visibility threshold flag is true or false
	 * 
	 * @param value true to ignore the visibility threshold
	 */
	public void setIgnoreVisibilityThreshold(boolean value) {
		ignoreVisibilityThreshold = value;
		dirty = true;
		// Unlike the internet map setters, this marks the settings dirty and fires the event even
		// when the value is unchanged.
		layerControl.getChangeSupport().firePropertyChange("DrawMapAttributeVisibilityThresholdFlagChanged", null,
				null);
	}

	private void load() {
		// If the key is absent, the field's initial false is kept.
		ignoreVisibilityThreshold = node.getBoolean(ignoreVisibilityKey, ignoreVisibilityThreshold);
		dirty = false;
	}

	// called from the layer control settings.
	void save() {
		// A forced save writes the flag even when it has not changed.
		if (dirty || WorkstationManager.getWorkstationManager().isForceSave()) {

			node.putBoolean(ignoreVisibilityKey, ignoreVisibilityThreshold);

			dirty = false;
		}
	}

}
