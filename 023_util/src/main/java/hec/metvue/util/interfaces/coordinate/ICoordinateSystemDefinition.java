/*
 * Pairs a name with the WKT text of a coordinate system and a default grid spacing, and stores
 * itself through java.util.prefs under a parent node.
 */
package hec.metvue.util.interfaces.coordinate;

import java.util.prefs.Preferences;

/**
 * A named coordinate system (its WKT and the grid spacing a projection onto it uses by default).
 */
public interface ICoordinateSystemDefinition {

    String getName();

    String getWkt();

    double getDefaultGridSpacing();

    /** Writes this definition as a child node of the given node. */
    void saveSettings(Preferences parent);
}
