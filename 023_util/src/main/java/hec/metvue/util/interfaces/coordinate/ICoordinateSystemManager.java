/*
 * Returns all definitions and, separately, the custom ones as String-keyed maps. It lets one
 * definition be removed or the custom map be set, and persists them through saveSettings.
 */
package hec.metvue.util.interfaces.coordinate;

import java.util.Map;

/**
 * Keeps the coordinate systems a project can project onto.
 */
public interface ICoordinateSystemManager {
    Map<String, ICoordinateSystemDefinition> getCoordinateSystemDefinitions();
    void saveSettings();
    void removeCoordinateDefinition(ICoordinateSystemDefinition ics);
    Map<String, ICoordinateSystemDefinition> getCustomCoordinateSystemDefinitions();
    /**
     * Sets the custom definitions as a whole map rather than one at a time.
     */
    void setCustomCoordinateSystems(Map<String, ICoordinateSystemDefinition> customDefinitions);
}

