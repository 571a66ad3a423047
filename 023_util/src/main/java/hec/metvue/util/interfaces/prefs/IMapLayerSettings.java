/*
 * Holds one switch; the getter spells it Treshold, the setter Threshold.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws its vector maps.
 */
public interface IMapLayerSettings {
    boolean isIgnoreVisibilityTreshold();
    void setIgnoreVisibilityThreshold(boolean value);
}

