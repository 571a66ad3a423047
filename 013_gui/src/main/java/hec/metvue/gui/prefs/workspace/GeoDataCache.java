/*
 * Stores a list of vector map readers in numbered child nodes ("0", "1", and so on) of a
 * Preferences node and rebuilds the list from those nodes. File paths are saved relative to a
 * given file and made absolute again when loaded. Loading asks VectorDataFactory for each map. If
 * that fails, it falls back to an unloaded VectorDataReaderProxy that carries the stored
 * attributes, so maps that cannot be opened still come back in their saved position. Only the
 * layer 0 attributes of each map are saved and restored.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.geo.io.VectorDataReaderProxy;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class GeoDataCache {

	//prefs keys
	private static final String MAP_NAME_KEY = "mapName";
	/**
	 * Per-map keys inside each numbered child node.
	 */
	private static final String MAP_IDENTIFIER_KEY = "mapIdentifier";
	private static final String MAP_CONTAINER_KEY = "mapContainerObject";
	private static final String METADATA_ATTRIBUTE_KEY = "metadataAttributeName";
	private static final String DEFAULT_ATTRIBUTE_KEY = "defaultAttributeType";
	private static final String MEDIA_TYPE_KEY = "mediaType";
	private static final String ACTIVE_KEY = "active";
	private static final String BASIN_AVG_KEY = "basinavg";
	private static final String LOCATION_ID_KEY = "locationidname";
	
	/**
	 * When instanceSpecificSettings is false, old children with non-numeric names are kept, and
	 * any child numbered at or beyond maps.size() is removed.
	 */
	public static void saveGeoDataToCache(File saveFile, Preferences parent, List<IVectorDataReader> maps, boolean instanceSpecificSettings) throws Exception {
		// With instance-specific settings, every old child is dropped, so the numbered nodes are
		// rebuilt from scratch.
		if (instanceSpecificSettings) {
			for (String child : parent.childrenNames()) {
				parent.node(child).removeNode();
			}
		} else {
			for (String child : parent.childrenNames()) {
				try {
					// For example, with two maps and old children "0" to "4", nodes "2", "3" and
					// "4" are removed, and "0" and "1" are reused and overwritten below.
					if (Integer.parseInt(child) >= maps.size()) {
						parent.node(child).removeNode();
					}
				} catch (NumberFormatException e) {
					//keep any nodes whose names are not numeric
				}
			}
		}
		// Pushes the removals to the backing store before any nodes are rewritten.
		parent.flush();

		// Collects one line per failed map. A failure on one map does not stop the others from
		// being written; the combined message is thrown only after the loop.
		StringBuilder sb = new StringBuilder();
		Preferences geodataPathsNode = null;
		for (int i = 0; i < maps.size(); i++) {
			try {
				geodataPathsNode = parent.node(Integer.toString(i));
				geodataPathsNode.put(MAP_NAME_KEY, maps.get(i).getMapName());
				String mapId = FileHelper.getRelativePath(saveFile, maps.get(i).getMapIdentifier().toString());
				geodataPathsNode.put(MAP_IDENTIFIER_KEY, mapId);
				if (maps.get(i).getMapContainer() != null) {
					// A container that is not a String is reported as an error, yet its toString
					// value is still saved below.
					if (!(maps.get(i).getMapContainer() instanceof String)) {
						sb.append("Error, the map name ").append(maps.get(i).getMapName()).append(" specified an unrecognized map container [").append(maps.get(i).getMapContainer().getClass().getName()).append("]\r\n");
					}
					String path = FileHelper.getRelativePath(saveFile, maps.get(i).getMapContainer().toString());
					geodataPathsNode.put(MAP_CONTAINER_KEY, path);
				} else {
					// The key is removed when the value is null, so a reused node does not keep a
					// value from an earlier save.
					geodataPathsNode.remove(MAP_CONTAINER_KEY);
				}
				if (maps.get(i).getMapMetaDataAttributeTypeNameForLayer(0) != null) {
					geodataPathsNode.put(METADATA_ATTRIBUTE_KEY, maps.get(i).getMapMetaDataAttributeTypeNameForLayer(0));
				} else {
					geodataPathsNode.remove(METADATA_ATTRIBUTE_KEY);
				}
				if (maps.get(i).getMapDefaultAttributeTypeForLayer(0) != null) {
					geodataPathsNode.put(DEFAULT_ATTRIBUTE_KEY, maps.get(i).getMapDefaultAttributeTypeForLayer(0));
				} else {
					geodataPathsNode.remove(DEFAULT_ATTRIBUTE_KEY);
				}
				if (maps.get(i).getLocationIdentifierForLayer(0) != null) {
					geodataPathsNode.put(LOCATION_ID_KEY, maps.get(i).getLocationIdentifierForLayer(0));
				} else {
					geodataPathsNode.remove(LOCATION_ID_KEY);
				}
				geodataPathsNode.put(MEDIA_TYPE_KEY, maps.get(i).getMediaType().toString());
				geodataPathsNode.putBoolean(ACTIVE_KEY, maps.get(i).isActive());
				geodataPathsNode.putBoolean(BASIN_AVG_KEY, maps.get(i).isBasinAverage());
			} catch (Exception e) {
				Logger.getLogger(GeoDataCache.class.getName()).log(Level.SEVERE, "Error in geo data", e);
				sb.append(e.getMessage()).append("\r\n");
			}
		}
		if (sb.length() > 0) {
			throw new Exception(sb.toString());
		}
	}

	public static List<IVectorDataReader> getGeoDataFromCache(File soFile, Preferences parent, String default_map_directory) throws Exception {
		// The TreeMap sorts nodes by numeric name, so "10" follows "9". Plain string order from
		// childrenNames would put "10" before "2".
		Map<Integer, Preferences> orderedNodes = new TreeMap<>();
		List<IVectorDataReader> maps = new ArrayList<>();
		for (String savedPath : parent.childrenNames()) {
			Preferences node = parent.node(savedPath);
			try {
				Integer.parseInt(node.name());
				orderedNodes.put(Integer.parseInt(node.name()), node);
			} catch (Exception e) {
				//skip any nodes whose names are not numeric
			}
		}
		String mediaType;
		for (Preferences savedPath : orderedNodes.values()) {
			savedPath.get(MAP_NAME_KEY, null);
			String mapId = savedPath.get(MAP_IDENTIFIER_KEY, null);
			mapId = FileHelper.getAbsolutePath(soFile, mapId);
			String mapContainer = savedPath.get(MAP_CONTAINER_KEY, null);
			mapContainer = FileHelper.getAbsolutePath(soFile, mapContainer);
			String metaDataAttribute = savedPath.get(METADATA_ATTRIBUTE_KEY, null);
			String defAttribute = savedPath.get(DEFAULT_ATTRIBUTE_KEY, null);
			String locationIdName = savedPath.get(LOCATION_ID_KEY, null);
			mediaType = savedPath.get(MEDIA_TYPE_KEY, null);
			// A node that lacks these keys loads as active and not basin-averaged.
			boolean active = savedPath.getBoolean(ACTIVE_KEY, true);
			boolean basinAvg = savedPath.getBoolean(BASIN_AVG_KEY, false);

			try {
				List<IVectorDataReader> proxyList = VectorDataFactory.getGeoDataProcessors(mapContainer, mapId, default_map_directory, VectorDataFactory.FILEOVERWRITEOPTION.ifpartialgroupexists, true);
				assert proxyList.size() <= 1 : "Why are we getting back more than 1 file from this call???";
				// Exactly one reader is configured with the stored attributes. An empty result is
				// thrown so the catch block below adds a fallback proxy in its place.
				if (proxyList.size() == 1) {
					for (IVectorDataReader proxy : proxyList) {
						proxy.setActive(active);
						proxy.setIsBasinAverage(basinAvg);
						proxy.setMapMetaDataAttributeTypeNameForLayer(0, metaDataAttribute);
						proxy.setMapDefaultAttributeTypeForLayer(0, defAttribute);
						proxy.setLocationIdentifierForLayer(0, locationIdName);
						maps.add(proxy);
					}
				} else {
					throw new Exception(mapId + " not found.");
				}

			} catch (Exception e) {
				Logger.getLogger(GeoDataCache.class.toString()).log(Level.INFO, "Exception getting shapefile/geodata from settings cache: ", e);
				// The fallback keeps the map's slot and settings, even though the data could not
				// be read.
				IVectorDataReader proxy = new VectorDataReaderProxy(mapId, false);
				proxy.setActive(active);
				proxy.setIsBasinAverage(basinAvg);
				proxy.setMapContainer(mapContainer);
				proxy.setMapMetaDataAttributeTypeNameForLayer(0, metaDataAttribute);
				proxy.setMapDefaultAttributeTypeForLayer(0, defAttribute);
				proxy.setLocationIdentifierForLayer(0, locationIdName);
				try {
					// valueOf throws on a null or unknown name. In that case the media type is
					// inferred from the container: a plain shapefile without one, or a shapefile
					// in a zip with one.
					proxy.setMediaType(IVectorDataReader.MEDIATYPE.valueOf(mediaType));
				} catch (Exception subE) {
					proxy.setMediaType(null == mapContainer ? IVectorDataReader.MEDIATYPE.shapefile : IVectorDataReader.MEDIATYPE.shapefileInZip);
				}
				maps.add(proxy);
			}
		}
		// An empty result, such as when there are no numbered children, returns null rather than
		// an empty list.
		return maps.isEmpty() ? null : maps;
	}

	/**
	 * Builds a new list of the same size, filled with each reader's own clone(), in the same
	 * order.
	 */
	public static List<IVectorDataReader> clone(List<IVectorDataReader> beforeCloning) {
		List<IVectorDataReader> retval = new ArrayList<>(beforeCloning.size());
		for (IVectorDataReader prox : beforeCloning) {
			retval.add(prox.clone());
		}
		return retval;
	}
}
