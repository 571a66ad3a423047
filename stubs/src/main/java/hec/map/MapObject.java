// Stand-in for hec.map.MapObject (HEC map library, not served by any registry): a map read from files named by its
// MapIdentifier; a shapefile's shapes are read through AiShapeMap, other formats only checked to be there.
package hec.map;

import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A map a project lists: named by the path of its file. */
public class MapObject implements MapObjectInterface {
    private MapIdentifier _mapIdentifier;
    private WorldRect _extent;
    private List<AiShapeObject> _shapes = new ArrayList<>();

    public MapObject(MapIdentifier mapIdentifier) {
        _mapIdentifier = mapIdentifier;
    }

    @Override
    public String getName() {
        return _mapIdentifier.getPath();
    }

    /** The paths of the map's files. */
    public List<String> getFilenames() {
        List<String> names = new ArrayList<>();
        names.add(_mapIdentifier.getPath());
        return names;
    }

    @Override
    public WorldRect getExtent() {
        return _extent;
    }

    @Override
    public void setExtent(WorldRect extent) {
        _extent = extent;
    }

    @Override
    public MapIdentifier getMapIdentifier() {
        return _mapIdentifier;
    }

    @Override
    public void setMapIdentifier(MapIdentifier mapIdentifier) {
        _mapIdentifier = mapIdentifier;
    }

    /** Reads the shapes and extent of a shapefile (*.shp); fails if the map's file is missing. */
    @Override
    public void load() throws IOException {
        if (!_mapIdentifier.getFile().exists()) {
            throw new FileNotFoundException(_mapIdentifier.getPath());
        }
        if (_mapIdentifier.getPath().toLowerCase().endsWith(".shp")) {
            AiShapeMap shapeMap = new AiShapeMap(_mapIdentifier);
            shapeMap.load();
            _shapes = new ArrayList<>(shapeMap.getShapes());
            _extent = shapeMap.getExtent();
        }
    }

    /** The shapes load() read: none for a map that is no shapefile. */
    public List<AiShapeObject> getShapes() {
        return _shapes;
    }

    @Override
    public void unload() {
    }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }
}
