// Stand-in for hec.map.ModelDrawingAttributeSet (HEC map library, not served by any registry): what a model's glyph shows.
package hec.map;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named on/off drawing attributes of one model's glyph ("Names", "Impact Areas", ...) and whether the glyph is
 * shown at all. An attribute never set counts as shown.
 */
public class ModelDrawingAttributeSet {
    private final String _name;
    private final Map<String, Boolean> _attributes = new LinkedHashMap<>();
    private boolean _shown = true;

    public ModelDrawingAttributeSet(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public boolean isAttributeShown(String attribute) {
        return _attributes.getOrDefault(attribute, Boolean.TRUE);
    }

    public void setAttribute(String attribute, boolean shown) {
        _attributes.put(attribute, shown);
    }

    public Map<String, Boolean> getAttributes() {
        return _attributes;
    }

    public boolean isShown() {
        return _shown;
    }

    public void setShown(boolean shown) {
        _shown = shown;
    }
}
