/*
 * Reads every key of the given preferences node as a named contour scale when constructed, then
 * keeps the scales in memory by name. createScale turns a stored comma-separated definition into a
 * linear, logarithmic or explicit scale, chosen by the prefix of its first field. Adding, cloning
 * and deleting change only the in-memory map. The node reflects those changes after the next
 * saveSettings, which also drops the keys of scales no longer held.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.util.DisplayStyleUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The contour scales of a project, kept in its preferences node as one key per scale (the scale's
 * name) holding the scale's definition string. A project without scales gets the three defaults.
 */
public class PrefsScaleManager implements IScaleManager {

    private final Preferences _prefs;
    /**
     * Keyed by scale name. The LinkedHashMap keeps the order in which scales were added, and
     * getScaleNames returns that order when not sorting.
     */
    private final Map<String, IScaleDefinition> _scales = new LinkedHashMap<>();

    public PrefsScaleManager(Preferences prefs) {
        _prefs = prefs;
        try {
            for (String name : prefs.keys()) {
                try {
                    addScale(createScale(name, prefs.get(name, "")));
                } catch (Exception e) {
                    // A key whose definition fails to parse is logged and skipped, so one bad
                    // entry does not stop the others from loading.
                    Logger.getLogger(PrefsScaleManager.class.getName()).log(Level.WARNING, "Scale " + name + " could not be read", e);
                }
            }
        } catch (BackingStoreException e) {
            Logger.getLogger(PrefsScaleManager.class.getName()).log(Level.WARNING, "Scales could not be read", e);
        }
        // The defaults are added whenever nothing loaded, including when every stored key failed
        // to parse. They reach the node only on saveSettings.
        if (_scales.isEmpty()) {
            try {
                addScale(createScale("Linear", LinearScaleDefinition.DEFAULTSCALEDEFINITION));
                addScale(createScale("Logarithmic", LogScaleDefinition.DEFAULTSCALEDEFINITION));
                addScale(createScale("Explicit", ExplicitScaleDefinition.DEFAULTCALEDEFINITION));
            } catch (Exception e) {
                Logger.getLogger(PrefsScaleManager.class.getName()).log(Level.WARNING, "Default scales", e);
            }
        }
    }

    /** The scale of a definition string; its first field names the type (linear, logarithmic, explicit). */
    public static IScaleDefinition createScale(String name, String definition) throws Exception {
        String[] fields = DisplayStyleUtil.PropertySplit(definition, ",");
        int count = fields.length;
        // Trailing empty fields are dropped, but never the first field: [lin, 0, 10, ''] becomes
        // [lin, 0, 10].
        while (count > 1 && fields[count - 1].isEmpty()) {
            count--; // the definitions end with a comma
        }
        fields = Arrays.copyOf(fields, count);
        // Matching is on a lowercase prefix, so 'Logarithmic' and 'LOG' both give a logarithmic
        // scale.
        String type = fields[0].toLowerCase();
        if (type.startsWith("lin")) {
            return new LinearScaleDefinition(name, fields);
        } else if (type.startsWith("log")) {
            return new LogScaleDefinition(name, fields);
        } else if (type.startsWith("exp")) {
            return new ExplicitScaleDefinition(name, fields);
        }
        throw new Exception("Unknown scale type " + fields[0]);
    }

    @Override
    public String[] getScaleNames() {
        return _scales.keySet().toArray(new String[0]);
    }

    @Override
    public String[] getScaleNames(boolean sorted) {
        String[] names = getScaleNames();
        if (sorted) {
            // Sorting works on the fresh array from getScaleNames, so the map's own order is left
            // untouched.
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        }
        return names;
    }

    @Override
    public IScaleDefinition getScale(String name) {
        return name == null ? null : _scales.get(name);
    }

    @Override
    public void addScale(IScaleDefinition scale) {
        // A scale whose name is already held replaces the earlier one.
        _scales.put(scale.getScaleName(), scale);
    }

    @Override
    public IScaleDefinition cloneScale(String name, String newName) throws Exception {
        // Unlike addScale, cloning refuses a name already in use instead of replacing that scale.
        if (_scales.containsKey(newName)) {
            throw new Exception("A scale with the name " + newName + " already exists.");
        }
        IScaleDefinition copy = getScale(name).clone(newName);
        addScale(copy);
        return copy;
    }

    @Override
    public void deleteScale(String name) {
        _scales.remove(name);
    }

    /** Writes every scale to the node, and removes the keys of deleted scales. */
    public void saveSettings() throws BackingStoreException {
        // Stale keys are removed first, so a deleted scale does not come back on the next load.
        for (String key : _prefs.keys()) {
            if (!_scales.containsKey(key)) {
                _prefs.remove(key);
            }
        }
        for (IScaleDefinition scale : _scales.values()) {
            _prefs.put(scale.getScaleName(), scale.toString());
            // After writing, each scale counts as unchanged, since the node now holds its current
            // definition.
            scale.setChanged(false);
        }
    }
}
