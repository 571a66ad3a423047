package hec.metvue.util.interfaces.palette;

/**
 * Keeps the named palettes of a workspace.
 */
public interface IPaletteManager {

    String[] getPaletteNames();

    IPaletteDefinition getPalette(String name);
}
