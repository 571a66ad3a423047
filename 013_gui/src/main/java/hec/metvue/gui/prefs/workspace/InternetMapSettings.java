/*
 * Keeps the internet map layer's tile source name and transparency in a child preferences node
 * under the layer control node. One constructor loads the stored values; the other copies them
 * from another settings object and marks them dirty, so the owner's next save writes them. Setters
 * act only on a real change, then mark the settings dirty and fire a redraw event through the
 * owning layer control's change support.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IInternetMapDisplaySettings;

import java.util.prefs.Preferences;

public class InternetMapSettings implements IInternetMapDisplaySettings {

	private static final String nodeName = "internetmapssettings";
	private final Preferences node;

	private static final String tileSourceNameKey = "tilesourcename";
	private static final String defaultTileSourceName = "Google Terrain";
	private String tileSourceName = defaultTileSourceName;
	private static final String transparencyKey = "transparency";
	private int transparency = 0;

	private boolean dirty = false;
	private final LayerControlSettings layerControl;

	public InternetMapSettings(LayerControlSettings paramLayerControl, Preferences paramNode) {
		node = paramNode.node(nodeName);
		layerControl = paramLayerControl;
		load();
	}

	public InternetMapSettings(LayerControlSettings paramLayerControl, Preferences paramNode,
			IInternetMapDisplaySettings from) {
		node = paramNode.node(nodeName);
		layerControl = paramLayerControl;
		tileSourceName = from.getTileSourceName();
		transparency = from.getTransparency();
		dirty = true;

	}

	private void load() {
		tileSourceName = node.get(tileSourceNameKey, defaultTileSourceName);
		// A missing key yields 0, but stored text that is not an integer throws
		// NumberFormatException.
		transparency = Integer.valueOf(node.get(transparencyKey, "0"));
		dirty = false;
	}

	void save() {
		if (dirty) {
			// Preferences.put rejects null values, so a null name is stored as the default.
			node.put(tileSourceNameKey, (tileSourceName != null) ? tileSourceName : defaultTileSourceName);
			node.put(transparencyKey, Integer.toString(transparency));
			dirty = false;
		}
	}

	@Override
	public String getTileSourceName() {
		return tileSourceName;
	}

	public void setTileSourceName(String val) {
		if (!tileSourceName.equals(val)) {
			tileSourceName = val;
			dirty = true;
			layerControl.getChangeSupport().firePropertyChange("DrawInternetMapsAttribsChanged", null, null);
		}

	}

	@Override
	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int val) {
		if (transparency != val) {
			transparency = val;
			dirty = true;
			layerControl.getChangeSupport().firePropertyChange("DrawInternetMapsAttribsChanged", null, null);
		}
	}

}
