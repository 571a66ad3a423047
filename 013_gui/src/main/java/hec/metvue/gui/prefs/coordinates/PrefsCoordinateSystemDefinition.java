/*
 * Holds one named coordinate system, fixed once built, and moves it to and from a child of a
 * preferences node named after the system. saveSettings writes under the system's name, so reading
 * back with getCoordinateSystemDefinition(parent, name) gives the same values. The static factory
 * supplies the built-in choices.
 */
package hec.metvue.gui.prefs.coordinates;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * A named coordinate system kept as a child node (its WKT and default grid spacing) of the
 * project's coordinate-system node.
 */
public class PrefsCoordinateSystemDefinition implements ICoordinateSystemDefinition {

    private static final String NAME = "name";
    private static final String WKT = "wkt";
    private static final String SPACING = "defaultgridspacing";

    private final String name;
    private final String wkt;
    private final double defaultGridSpacing;

    public PrefsCoordinateSystemDefinition(String name, String wkt, double defaultGridSpacing) {
        this.name = name;
        this.wkt = wkt;
        this.defaultGridSpacing = defaultGridSpacing;
    }

    /**
     * The systems every project offers: SHG (2000 m cells) and HRAP (LFM, 4762.5 m cells), whose unit is the cell, so
     * their spacing is 1, and geographic.
     */
    public static List<ICoordinateSystemDefinition> createDefaultCoordinateSystemChoices() {
        List<ICoordinateSystemDefinition> defaults = new ArrayList<>();
        defaults.add(new PrefsCoordinateSystemDefinition("SHG", new StandardHydrologicGridConversion().getWKT(), 1));
        defaults.add(new PrefsCoordinateSystemDefinition("HRAP", new Lfm().getWKT(), 1));
        // NaN marks that there is no default grid spacing; it is stored as a double and reads back
        // as NaN.
        defaults.add(new PrefsCoordinateSystemDefinition("Geographic", new Geographic().getWKT(), Double.NaN));
        return defaults;
    }

    /** The definition kept in the named child of the node, or null when it holds no WKT. */
    public static ICoordinateSystemDefinition getCoordinateSystemDefinition(Preferences parent, String childName) {
        // Preferences.node creates the child when it does not exist, so asking for a missing child
        // leaves an empty node behind and returns null.
        Preferences node = parent.node(childName);
        String wkt = node.get(WKT, null);
        if (wkt == null) {
            return null;
        }
        // A missing name key falls back to the child's name, and a missing spacing falls back to
        // NaN.
        return new PrefsCoordinateSystemDefinition(node.get(NAME, childName), wkt, node.getDouble(SPACING, Double.NaN));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWkt() {
        return wkt;
    }

    @Override
    public double getDefaultGridSpacing() {
        return defaultGridSpacing;
    }

    @Override
    public void saveSettings(Preferences parent) {
        // Saving onto an existing child of the same name overwrites its keys.
        Preferences node = parent.node(name);
        node.put(NAME, name);
        node.put(WKT, wkt);
        node.putDouble(SPACING, defaultGridSpacing);
    }
}
