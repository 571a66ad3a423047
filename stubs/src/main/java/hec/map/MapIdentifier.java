// Stand-in for the HEC map library's MapIdentifier: names the file a map is read from.
package hec.map;

import java.io.File;

/** The file of a map. */
public class MapIdentifier {
    private final String path;

    public MapIdentifier(String path) {
        this.path = path;
    }

    public File getFile() {
        return new File(path);
    }

    public String getPath() {
        return path;
    }
}
