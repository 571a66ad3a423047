package hec.metvue.util.interfaces.prefs;

import java.util.prefs.Preferences;

/**
 * Settings that can still be read from the preferences of an older release.
 */
public interface ILegacySettingsProvider {

    /** Takes the settings kept in an older release's preferences node. */
    void copyLegacySettings(Preferences node);
}
