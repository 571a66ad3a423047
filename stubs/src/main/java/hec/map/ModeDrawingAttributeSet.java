// Stand-in for hec.map.ModeDrawingAttributeSet (HEC map library, not served by any registry): the drawing attributes of one client mode.
package hec.map;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The model attribute sets of one client mode, registered under the mode's name.
 */
public class ModeDrawingAttributeSet {
    private static final Map<String, ModeDrawingAttributeSet> MODES = new ConcurrentHashMap<>();
    private final Map<String, ModelDrawingAttributeSet> _models = new ConcurrentHashMap<>();

    /** The set registered for the mode, or null. */
    public static ModeDrawingAttributeSet getModeAttributeSet(String modeName) {
        return MODES.get(modeName);
    }

    public static void setModeAttributeSet(String modeName, ModeDrawingAttributeSet set) {
        MODES.put(modeName, set);
    }

    public ModelDrawingAttributeSet getModelAttributeSet(String model) {
        return _models.get(model);
    }

    public void addModelAttributeSet(ModelDrawingAttributeSet set) {
        _models.put(set.getName(), set);
    }
}
