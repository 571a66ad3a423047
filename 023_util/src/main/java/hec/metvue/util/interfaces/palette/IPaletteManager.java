/*
 * Palettes are keyed by name: getPaletteNames lists the keys, getPalette looks one up, and
 * deletePalette removes it.
 */
package hec.metvue.util.interfaces.palette;

/**
 * Keeps the named palettes of a workspace.
 */
public interface IPaletteManager {

    String[] getPaletteNames();

    IPaletteDefinition getPalette(String name);

    /** Adds (or replaces) the palette under its name. */
    void addPalette(IPaletteDefinition palette);

    /** Adds a copy of the named palette under the new name and returns it. */
    IPaletteDefinition clonePalette(String name, String newName) throws Exception;

    void deletePalette(String name);
}
