/*
 * Keeps named pattern definitions in a name-sorted map loaded from a preferences node, where each
 * key holds one pattern's comma-separated line. Construction and refreshPatternsFromCache rebuild
 * the map from the node. addPattern and clonePattern mark new patterns as changed so that
 * updatePrefs writes them, while deletePattern removes from the node at once. With a null node
 * every method works on memory only.
 */
package hec.metvue.gui.prefs.patterns;

import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternManager;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Named patterns kept in a preferences node, one key a pattern whose value is the pattern's line
 * (its name, then its ordinal values, comma separated).
 */
public class PrefsPatternManager implements IPatternManager {

    protected final Preferences _prefs;
    protected final boolean _projectContext;
    /**
     * A TreeMap, so getPatternNames returns the names in sorted order.
     */
    private final Map<String, IPatternDefinition> _patterns = new TreeMap<>();

    public PrefsPatternManager(Preferences parentNode, boolean projectContext) {
        _prefs = parentNode;
        _projectContext = projectContext;
        refreshPatternsFromCache(true);
    }

    @Override
    public IPatternManager clone() {
        // The new manager first reads the node, then its map is replaced with this one's entries.
        // Unsaved patterns carry over, and both managers hold the same definition objects.
        PrefsPatternManager copy = new PrefsPatternManager(_prefs, _projectContext);
        copy._patterns.clear();
        copy._patterns.putAll(_patterns);
        return copy;
    }

    @Override
    public String[] getPatternNames(boolean includeDefaults) {
        return _patterns.keySet().toArray(new String[0]);
    }

    @Override
    public IPatternDefinition getPattern(String patternName) {
        return _patterns.get(patternName);
    }

    @Override
    public IPatternDefinition clonePattern(String original, String clone) throws Exception {
        IPatternDefinition source = getPattern(original);
        if (source == null) {
            throw new Exception("Pattern [" + original + "] does not exist");
        }
        IPatternDefinition copy = source.clone(clone);
        addPattern(copy);
        return copy;
    }

    /** Reads the patterns from the node again, dropping unsaved ones. */
    @Override
    public void refreshPatternsFromCache(boolean clearChanged) {
        // The map is cleared before the null check, so with no node a refresh leaves the manager
        // empty.
        _patterns.clear();
        if (_prefs == null) {
            return;
        }
        try {
            for (String key : _prefs.keys()) {
                // The pattern's name comes from the stored line itself, not from the key.
                PatternDefinition pattern = new PatternDefinition(_prefs.get(key, "").split(","));
                if (clearChanged) {
                    pattern.setChanged(false);
                }
                _patterns.put(pattern.getPatternName(), pattern);
            }
        } catch (Exception e) {
            // A read failure stops the loop, and the patterns read before it stay in the map.
            Logger.getLogger(PrefsPatternManager.class.getName()).log(Level.WARNING, "Patterns could not be read", e);
        }
    }

    /** Writes the changed patterns (all of them when doUpdate is set) to the node. */
    @Override
    public void updatePrefs(boolean doUpdate) throws Exception {
        if (_prefs == null) {
            return;
        }
        for (IPatternDefinition pattern : _patterns.values()) {
            // With doUpdate set, every pattern is written regardless of its changed flag.
            if (doUpdate || pattern.isChanged()) {
                _prefs.put(pattern.getPatternName(), pattern.toString());
                pattern.setChanged(false);
            }
        }
    }

    @Override
    public void deletePattern(String patternname) throws Exception {
        _patterns.remove(patternname);
        if (_prefs != null) {
            // The node key is removed immediately, without waiting for updatePrefs.
            _prefs.remove(patternname);
        }
    }

    @Override
    public void addPattern(IPatternDefinition pattern) throws Exception {
        if (_patterns.containsKey(pattern.getPatternName())) {
            throw new Exception("Pattern [" + pattern.getPatternName() + "] already exists");
        }
        // Marked changed so the next updatePrefs writes it even when doUpdate is false.
        pattern.setChanged(true);
        _patterns.put(pattern.getPatternName(), pattern);
    }
}
