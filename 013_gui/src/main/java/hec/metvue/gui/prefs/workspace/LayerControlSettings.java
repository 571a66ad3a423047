package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IAnnotationDisplaySettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IContourDisplaySettings;
import hec.metvue.util.interfaces.prefs.IGageInterpLayerSettings;
import hec.metvue.util.interfaces.prefs.IInternetMapDisplaySettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IMapLayerSettings;
import hec.metvue.util.interfaces.prefs.IPolygonAvgZValuesDisplaySettings;
import hec.metvue.util.interfaces.prefs.ITinGridDisplaySettings;
import hec.metvue.util.interfaces.prefs.ITinZValuesDisplaySettings;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Workspace settings for the layer panel: layer ordering, active flags and the
 * display settings of the individual layers.
 *
 */
public class LayerControlSettings implements ILayerControlSettings {

	/**
	 * The value is a comma-joined list of name and flag pairs in display order. For example, two
	 * layers give "name1,true,name2,false".
	 */
	private static final String layerOrderKey = "layerorderingandactive";

	private final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
	private final ArrayList<ILayerObject> layers = new ArrayList<>();
	private final ICommonWorkspaceSettings workspace;
	private boolean dirty = false;
	private final Preferences node;
	private static final String layerControlNodeName = "layercontrol";
	private final ContourDisplaySettings contourSettings;
	private final AnnotationDisplaySettings annotationSettings;
	private final PolygonAvgZValuesDisplaySettings polygonAvgZValuesSettings;
	private final TinZValuesDisplaySettings tinZValuesSettings;
	private final TinGridDisplaySettings tinGridSettings;
	private final MapLayerSettings mapLayerSettings;
	private final IGageInterpLayerSettings gageInterpSettings;
	private final InternetMapSettings internetMapSettings;

	/**
	 * Create an instance of LayerControlSettings with default settings
	 * 
	 * @param paramWorkspace parent settings object
	 */
	public LayerControlSettings(ICommonWorkspaceSettings paramWorkspace) {
		workspace = paramWorkspace;
		node = workspace.getNode().node(layerControlNodeName);

		// This must run after node is assigned, because loadLayers reads from it.
		loadLayers();

		contourSettings = new ContourDisplaySettings(this, node);
		annotationSettings = new AnnotationDisplaySettings(this, node);
		polygonAvgZValuesSettings = new PolygonAvgZValuesDisplaySettings(this, node);
		tinZValuesSettings = new TinZValuesDisplaySettings(this, node);
		tinGridSettings = new TinGridDisplaySettings(this, node);
		mapLayerSettings = new MapLayerSettings(this, node);
		gageInterpSettings = new GageInterpLayerPrefs(this, node);
		internetMapSettings = new InternetMapSettings(this, node);

	}

	/**
	 * creates a copy of the specified LayerControlSettings instance that is connected
	 * to the specified workspace
	 * 
	 * @param paramWorkspace the parent workspace
	 * @param from a LayerControlSettings interface to copy values from
	 */
	public LayerControlSettings(ICommonWorkspaceSettings paramWorkspace, ILayerControlSettings from) {

		workspace = paramWorkspace;
		node = workspace.getNode().node(layerControlNodeName);

		// New LayerObject instances are made, so toggling a layer here leaves the source
		// unchanged. Layers that the source lacks are not filled in, because loadLayers is not
		// called.
		for (ILayerObject layObj : from.getLayers()) {
			layers.add(new LayerObject(layObj.getLayer(), layObj.isActive()));
		}

		contourSettings = new ContourDisplaySettings(this, node, from.getContourDisplaySettings());
		annotationSettings = new AnnotationDisplaySettings(this, node, from.getAnnotationDisplaySettings());
		polygonAvgZValuesSettings = new PolygonAvgZValuesDisplaySettings(this, node,
				from.getPolygonAvgZValuesDisplaySettings());
		tinZValuesSettings = new TinZValuesDisplaySettings(this, node, from.getTinZValuesDisplaySettings());
		tinGridSettings = new TinGridDisplaySettings(this, node, from.getTinGridDisplaySettings());
		mapLayerSettings = new MapLayerSettings(this, node, from.getMapLayerSettings());
		gageInterpSettings = new GageInterpLayerPrefs(this, node, from.getGageInterpLayerSettings());
		internetMapSettings = new InternetMapSettings(this, node, from.getInternetMapDisplaySettings());

		// The node belongs to the new workspace, so the next save writes all of the copied values
		// there.
		dirty = true;
	}

	private void loadLayers() {
		String layerOrdering = node.get(layerOrderKey, null);
		if (layerOrdering != null) {
			// stored as alternating pairs of layer name and active flag
			String[] layersArray = layerOrdering.split(",");

			// Each pair is handled on its own. An unknown name, or a trailing name with no flag,
			// throws, and only that pair is skipped. A flag other than "true" reads as false.
			for (int i = 0; i < layersArray.length; i += 2) {
				try {
					layers.add(new LayerObject(Layer.valueOf(layersArray[i]), Boolean.valueOf(layersArray[i + 1])));
				} catch (Exception ex) {
					// continue
				}
			}
		}

		// Every Layer value missing from the stored text is appended with its default state. After
		// this loop the list holds every Layer, and the stored ones come first.
		for (Layer layer : Layer.values()) {
			try {
				if (null == getLayer(layer)) {
					layers.add(new LayerObject(layer, layer.isDefaultActiveState()));
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		// Filling in defaults does not count as a change. Nothing is written until a setter runs
		// or a save is forced.
		dirty = false;
	}

	void save() {
		if (dirty || WorkstationManager.getWorkstationManager().isForceSave()) {
			StringBuilder layerOrderTxt = new StringBuilder();
			for (ILayerObject layObj : layers) {
				layerOrderTxt.append(layObj.toString()).append(',');
			}
			// This drops the trailing comma left by the loop.
			layerOrderTxt.setLength(layerOrderTxt.length() - 1);

			node.put(layerOrderKey, layerOrderTxt.toString());

			dirty = false;
		}

		// The child settings are saved on every call, whatever the layer list's dirty flag says.
		// Each child checks its own flag.
		contourSettings.saveSettings();
		annotationSettings.saveSettings();
		polygonAvgZValuesSettings.save(null);
		tinZValuesSettings.saveSettings();
		tinGridSettings.saveSettings();
		mapLayerSettings.save();
		gageInterpSettings.saveSettings();
		internetMapSettings.save();

	}

	public ICommonWorkspaceSettings getParent() {
		return workspace;
	}

	/**
	 * The preference node storing layer object information.
	 * 
	 * @return the layer object preference node.
	 */
	public Preferences getNode() {
		return node;
	}

	/**
	 * Get the layer object identified by layer.
	 * 
	 * @param layer the layer to look up
	 * @return ILayerObject
	 */
	public ILayerObject getLayer(Layer layer) {
		for (ILayerObject lo : layers) {
			if (lo.getLayer() == layer) {
				return lo;
			}
		}

		return null;
	}

	public boolean isLayerActive(Layer layer) {
		ILayerObject layerObject = getLayer(layer);
		// A layer that is not in the list counts as inactive.
		return (layerObject == null) ? false : layerObject.isActive();
	}

	public void setLayerActive(Layer layer, boolean active) {
		ILayerObject layerObject = getLayer(layer);

		// No need to add the layer object.
		// The constructor should already add all applicable layer objects.
		if (layerObject != null && layerObject.isActive() != active) {
			layerObject.setActive(active);
			fireLayerChanged(layerObject);
			dirty = true;
		}
	}

	/**
	 * Pushes a changed event to all listeners that the layer object changed.
	 * 
	 * @param layerObject the changed layer object
	 */
	public void fireLayerChanged(ILayerObject layerObject) {
		// The previous state is not kept, so the old value is the opposite of the current one.
		// Call this only after the flag has changed.
		changeSupport.firePropertyChange(layerObject.getLayer().getMessageToFire(), !layerObject.isActive(),
				layerObject.isActive());
	}

	@Override
	public List<ILayerObject> getLayers() {
		// This is the live list. Reordering it directly bypasses dirty and the change event.
		return layers;
	}

	/**
	 * Sets the new order of the layers.
	 * 
	 * @param newOrder the new order
	 */
	public void setLayers(List<ILayerObject> newOrder) {
		// When newOrder is the list that getLayers returned, equals is true. That keeps clear()
		// from emptying the source before addAll runs. The list is marked dirty and the event
		// fires even when the order is unchanged.
		if (!layers.equals(newOrder)) {
			layers.clear();
			layers.addAll(newOrder);
		}

		dirty = true;
		changeSupport.firePropertyChange("DrawLayersChanged", null, layers);
	}

	@Override
	public IContourDisplaySettings getContourDisplaySettings() {
		return contourSettings;
	}

	@Override
	public IAnnotationDisplaySettings getAnnotationDisplaySettings() {
		return annotationSettings;
	}

	@Override
	public IPolygonAvgZValuesDisplaySettings getPolygonAvgZValuesDisplaySettings() {
		return polygonAvgZValuesSettings;
	}

	@Override
	public ITinZValuesDisplaySettings getTinZValuesDisplaySettings() {
		return tinZValuesSettings;
	}

	@Override
	public IMapLayerSettings getMapLayerSettings() {
		return mapLayerSettings;
	}

	/**
	 * Checks to see if the given workspace has this node.
	 * 
	 * @param paramWorkspace the parent workspace.
	 * @return true if the layer control settings are stored in this workspace.
	 */
	public static boolean hasSettings(ICommonWorkspaceSettings paramWorkspace) {
		try {
			// A node that exists but holds no keys and no children counts as having no settings.
			return paramWorkspace.getNode().nodeExists(layerControlNodeName)
					&& (paramWorkspace.getNode().node(layerControlNodeName).childrenNames().length > 0
							|| paramWorkspace.getNode().node(layerControlNodeName).keys().length > 0);
		} catch (Exception ex) {
			// this is a 3 method chain call. If any anything throws an exception, we
			// don't have a good workspace.
			return false;
		}
	}

	/**
	 * Removes the workspace specific settings node for this object if it exists.
	 * 
	 * @param paramWorkspace the parent workspace.
	 */
	public static void removeChildNode(ICommonWorkspaceSettings paramWorkspace) {
		try {
			if (paramWorkspace.getNode().nodeExists(layerControlNodeName)) {
				// A BackingStoreException is swallowed, and the node may then remain.
				paramWorkspace.getNode().node(layerControlNodeName).removeNode();
			}
		} catch (BackingStoreException ex) {
		}
	}

	WeakPropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}

	/**
	 * Add a listener for any setting change broadcasts from these settings.
	 * 
	 * @param listener instance to add
	 */
	void addChangeListener(PropertyChangeListener listener) {
		// Removing first means that adding the same listener twice leaves a single registration.
		changeSupport.removePropertyChangeListener(listener);
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a listener for any setting change broadcasts from these settings.
	 * 
	 * @param listener instance to remove
	 */
	void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public ITinGridDisplaySettings getTinGridDisplaySettings() {
		return tinGridSettings;
	}

	@Override
	public IGageInterpLayerSettings getGageInterpLayerSettings() {
		return gageInterpSettings;
	}

	@Override
	public IInternetMapDisplaySettings getInternetMapDisplaySettings() {
		return internetMapSettings;
	}
}
