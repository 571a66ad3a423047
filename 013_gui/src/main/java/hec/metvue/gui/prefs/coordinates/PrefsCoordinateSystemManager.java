/*
 * Keeps a name-sorted map of coordinate system definitions that is backed by a Preferences node.
 * The constructor first fills the map with the built-in default choices. It then overlays a
 * definition read from each child node, so a stored definition with a default's name replaces that
 * default. Callers can merge in custom definitions, write every definition back with saveSettings,
 * or remove one from both the map and the store. Custom definitions are those whose names match no
 * default.
 */
package hec.metvue.gui.prefs.coordinates;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PrefsCoordinateSystemManager implements ICoordinateSystemManager {

    protected final Preferences _prefs;


    /**
     * Keys are definition names, and the TreeMap keeps them sorted, so listing and saving go in
     * alphabetical order; putting an existing name replaces its entry.
     */
    private final Map<String, ICoordinateSystemDefinition> coordinateSystemDefinitions = new TreeMap<>();

    public PrefsCoordinateSystemManager(Preferences prefs) {
        this._prefs = prefs;
        // Loading reads the children of prefs, so prefs must not be null.
        loadCoordinateSystems();
    }

    @Override
    public Map<String, ICoordinateSystemDefinition> getCoordinateSystemDefinitions() {
        // Returns the live map rather than a copy, so changes made by callers change this
        // manager's state.
        return coordinateSystemDefinitions;
    }

    private void loadCoordinateSystems() {
        for(ICoordinateSystemDefinition ics : PrefsCoordinateSystemDefinition.createDefaultCoordinateSystemChoices()) {
            coordinateSystemDefinitions.put(ics.getName(), ics);
        }

        try {
            // If the store cannot be read, the defaults and any definitions already read stay in
            // the map.
            for (String pattern : _prefs.childrenNames()) {
                ICoordinateSystemDefinition ic = PrefsCoordinateSystemDefinition.getCoordinateSystemDefinition(_prefs, pattern);
                if(ic != null) {
                    coordinateSystemDefinitions.put(ic.getName(), ic);
                }
            }
        } catch (BackingStoreException ex) {

        }
    }

    public void saveSettings() {
        for(ICoordinateSystemDefinition ics : coordinateSystemDefinitions.values()) {
            ics.saveSettings(_prefs);
        }
    }

    @Override
    public void removeCoordinateDefinition(ICoordinateSystemDefinition ics) {
        coordinateSystemDefinitions.remove(ics.getName());
        try {
            // each definition is kept in a child node of its name
            _prefs.node(ics.getName()).removeNode();
        } catch (BackingStoreException ex) {
            // Used only when the child node cannot be removed; it deletes a plain key of that name
            // on the node itself.
            _prefs.remove(ics.getName());
        }
    }

    @Override
    public Map<String, ICoordinateSystemDefinition> getCustomCoordinateSystemDefinitions() {
        Map<String, ICoordinateSystemDefinition> definitions = new HashMap<>();
        for(Entry<String, ICoordinateSystemDefinition> entry : getCoordinateSystemDefinitions().entrySet()) {
            boolean remove = false;
            // The default list is rebuilt for each entry and compared by name, so a stored
            // definition that shares a default's name is never counted as custom.
            for(ICoordinateSystemDefinition ics : PrefsCoordinateSystemDefinition.createDefaultCoordinateSystemChoices()) {
                if(ics.getName().equals(entry.getKey())) {
                    remove = true;
                }
            }
            if(!remove) {
                definitions.put(entry.getKey(), entry.getValue());
            }
        }
        return definitions;
    }

    public void setCustomCoordinateSystems(Map<String, ICoordinateSystemDefinition> customDefinitions)
    {
        if(customDefinitions != null)
        {
            for(Entry<String, ICoordinateSystemDefinition> entry : customDefinitions.entrySet())
            {
                // Entries are put under the caller's keys and replace any entry with the same key,
                // defaults included; nothing is stored until saveSettings runs, and a null map is
                // ignored.
                this.coordinateSystemDefinitions.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
