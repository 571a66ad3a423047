// Stand-in for hec.map.MapObject (HEC map library, not served by any registry): a map read from files named by its
// MapIdentifier. Reading and drawing the map formats (shapefiles, images) is the map library's and is not rebuilt here.
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A map a project lists: named by the path of its file. */
public class MapObject implements MapObjectInterface {
    private MapIdentifier _mapIdentifier;
    private WorldRect _extent;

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

    /** Fails if the map's file is missing. */
    @Override
    public void load() throws IOException {
        if (!_mapIdentifier.getFile().exists()) {
            throw new FileNotFoundException(_mapIdentifier.getPath());
        }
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
