/*
 * Holds one autosave switch, read and set as a Boolean, plus saveSettings.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws its annotation layer.
 */
public interface IAnnotationDisplaySettings {
    void saveSettings();
    Boolean isAutosaveEnabled();
    void setAutosaveEnabled(Boolean value);
}

