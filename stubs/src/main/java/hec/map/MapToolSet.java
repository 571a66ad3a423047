// Stand-in for hec.map.MapToolSet (HEC map library, not served by any registry): the tool buttons of a layer.
package hec.map;

import java.util.ArrayList;
import java.util.List;

/** The tool buttons (as ButtonGifStrings) that a layer adds to the map's tool bar. */
public class MapToolSet {
    private final List<ButtonGifStrings> tools = new ArrayList<>();

    public void add(ButtonGifStrings tool) {
        tools.add(tool);
    }

    public List<ButtonGifStrings> getTools() {
        return tools;
    }
}
