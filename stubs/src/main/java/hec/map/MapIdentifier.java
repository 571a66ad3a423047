// Stand-in for the HEC map library's MapIdentifier: names the file a map is read from.
package hec.map;

import java.io.File;

/** The file of a map, and whether the map is shown. */
public class MapIdentifier {
    private String path;
    private boolean mapShown;
    private boolean defaultMap;
    private String name;
    private File file;
    private boolean manager;
    private boolean background;

    public MapIdentifier() {
    }

    public MapIdentifier(String path) {
        this.path = path;
    }

    /** The map of the file the identifier names. */
    public MapIdentifier(hec.io.Identifier id) {
        this(id.getPath());
    }

    /** The map's file: the one set, else the file of its path. */
    public File getFile() {
        return file != null ? file : new File(path);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isMapShown() {
        return mapShown;
    }

    public void setMapShown(boolean mapShown) {
        this.mapShown = mapShown;
    }

    public String getPath() {
        return path;
    }

    /** True if the map is one a new map window of the project shows. */
    public boolean isDefaultMap() {
        return defaultMap;
    }

    public void setDefaultMap(boolean defaultMap) {
        this.defaultMap = defaultMap;
    }

    /** The name the map's layer shows, or null for its own. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** True if a manager's (a data object's) map. */
    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /** True if a map file's map, drawn under the data maps. */
    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    @Override
    public String toString() {
        return path;
    }
}
