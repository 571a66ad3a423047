/*
 * Holds a map-like registry of temporal transformation patterns keyed by name, loaded from a
 * Preferences node when constructed. The registry has a uniform default under a fixed name plus
 * one TemporalTransformationPattern for each child node. Most map operations pass straight to the
 * HashMap and change memory only. remove also deletes the stored child node, and updatePrefs asks
 * each pattern to write itself back. With a null node nothing is loaded and the map starts empty.
 */
package hec.metvue.gui.prefs.patterns;

import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class TemporalTransformationManager implements ITemporalTransformationManager {
    
    /**
     * This is a HashMap, so iteration order, including the order in which patterns are saved, is
     * unspecified.
     */
    private Map<String, ITemporalTransformationPattern> patterns = new HashMap<>();
    
    private final Preferences preferences;
    private Long startInterval;
    private Long endInterval;

    public TemporalTransformationManager(Preferences prefs) {
        preferences = prefs;
        if (prefs == null) {
            // The map stays empty and preferences stays null.
            return; // Nothing to load without a preferences node.
        }
       
        try {
            loadPatterns(prefs);
        } catch (BackingStoreException ex) {
            // Patterns read before the failure stay in the map.
            Logger.getLogger(TemporalTransformationManager.class.getName()).log(Level.SEVERE, "Could not properly load temporal transformation manager for project.", ex);
        }
    }
    
    private void loadPatterns(Preferences prefs) throws BackingStoreException {
        //add default pattern
        String patName = "Default Transformation Pattern";
        // If a stored pattern reports this same name, it replaces the default entry.
        this.patterns.put(patName, ITemporalTransformationPattern.getDefaultPattern(ITemporalTransformationPattern.DefaultPattern.Uniform));
        //add custom patterns
        for (String pattern : prefs.childrenNames()) {
            if (prefs.node(pattern) == null) continue; // Skip any null nodes.
            // The key is the name the pattern reports, which load takes from the node's stored
            // name and otherwise from the child node name; when two nodes share a stored name, the
            // one read last wins.
            ITemporalTransformationPattern def = new TemporalTransformationPattern(prefs.node(pattern), pattern);
            //use name from pattern definition
            this.patterns.put(def.getPatternName(), def);
        }
    }
    
    @Override
    public void updatePrefs(boolean overwriteExisting)
    {
        Iterator<String> it = this.patterns.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            if (key == null) // Skip any null nodes.
                continue;
            ITemporalTransformationPattern pattern = this.patterns.get(key);
            // Each entry, the default included, saves into the same node; preferences must not be
            // null here.
            pattern.saveSettings(preferences);
        }
    }

    public int size() {
        return patterns.size();
    }

    public boolean isEmpty() {
        return patterns.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return patterns.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return patterns.containsValue(value);
    }

    /**
     * Takes a raw map, so entry types are not checked; added entries are not stored until
     * updatePrefs runs.
     */
    public void putAll(Map map) {
        patterns.putAll(map);
    }

    public void clear() {
        patterns.clear();
    }

    @Override
    public Set keySet() {
        return patterns.keySet();
    }

    public Collection values() {
        return patterns.values();
    }

    public Set entrySet() {
        return patterns.entrySet();
    }

    @Override
    public ITemporalTransformationPattern get(Object key) {
        return patterns.get(key);
    }

    @Override
    public ITemporalTransformationPattern put(String key, ITemporalTransformationPattern value) {
        // Changes memory only, until updatePrefs runs.
        return patterns.put(key, value);
    }

    @Override
    public ITemporalTransformationPattern remove(Object key) {
        try {
            // key must be a String; node creates the child if it is absent and then removes it. If
            // removal fails, the error is logged and the map entry is still removed.
            preferences.node((String)key).removeNode();
        } catch (BackingStoreException ex) {
            Logger.getLogger(TemporalTransformationManager.class.getName()).log(Level.SEVERE, null, ex);
        }
       return patterns.remove(key);
    }

    
}
