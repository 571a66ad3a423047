/*
 * Holds the palettes in memory, keyed by each palette's own name. It reads them from the node
 * once, in the constructor, and writes them back only in saveSettings. Adding, cloning and
 * deleting change only the in-memory map, and saveSettings then mirrors that map into the node key
 * for key.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The colour palettes of a project, kept in its preferences node as one key per palette (the
 * palette's name) holding the palette's definition string. A project without palettes gets the
 * default palette.
 */
public class PrefsPaletteManager implements IPaletteManager {

    private final Preferences _prefs;
    private final Map<String, IPaletteDefinition> _palettes = new LinkedHashMap<>();

    public PrefsPaletteManager(Preferences prefs) {
        _prefs = prefs;
        try {
            // Every key is taken as a palette name, with the palette's definition string as its
            // value.
            for (String name : prefs.keys()) {
                try {
                    // A palette whose definition fails to load is logged and skipped, and the
                    // others still load.
                    addPalette(new PaletteDefinitionImpl(name, prefs.get(name, "")));
                } catch (Exception e) {
                    Logger.getLogger(PrefsPaletteManager.class.getName()).log(Level.WARNING, "Palette " + name + " could not be read", e);
                }
            }
        } catch (BackingStoreException e) {
            Logger.getLogger(PrefsPaletteManager.class.getName()).log(Level.WARNING, "Palettes could not be read", e);
        }
        // Also reached when every key failed to load.
        if (_palettes.isEmpty()) {
            try {
                addPalette(new PaletteDefinitionImpl("Default", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION));
            } catch (Exception e) {
                Logger.getLogger(PrefsPaletteManager.class.getName()).log(Level.WARNING, "Default palette", e);
            }
        }
    }

    @Override
    public String[] getPaletteNames() {
        String[] names = _palettes.keySet().toArray(new String[0]);
        // Names come back sorted without regard to case, not in the order they were read or added.
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    @Override
    public IPaletteDefinition getPalette(String name) {
        return name == null ? null : _palettes.get(name);
    }

    @Override
    public void addPalette(IPaletteDefinition palette) {
        // A palette with the same name replaces the one already held.
        _palettes.put(palette.getPaletteName(), palette);
    }

    @Override
    public IPaletteDefinition clonePalette(String name, String newName) throws Exception {
        // Only the new name is checked; the clone is made from the named palette and added under
        // newName.
        if (_palettes.containsKey(newName)) {
            throw new Exception("A palette with the name " + newName + " already exists.");
        }
        IPaletteDefinition copy = getPalette(name).clone(newName);
        addPalette(copy);
        return copy;
    }

    @Override
    public void deletePalette(String name) {
        _palettes.remove(name);
    }

    /** Writes every palette to the node, and removes the keys of deleted palettes. */
    public void saveSettings() throws BackingStoreException {
        // Stale keys are removed first, so a deleted palette's key is gone before the rest are
        // written.
        for (String key : _prefs.keys()) {
            if (!_palettes.containsKey(key)) {
                _prefs.remove(key);
            }
        }
        for (IPaletteDefinition palette : _palettes.values()) {
            _prefs.put(palette.getPaletteName(), palette.toString());
            // Each saved palette is marked unchanged once its string has been written.
            palette.setChanged(false);
        }
    }
}
