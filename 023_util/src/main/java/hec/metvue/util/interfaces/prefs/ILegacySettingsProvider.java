package hec.metvue.util.interfaces.prefs;

/**
 * Settings that can still be read from the preferences of an older release.
 */
public interface ILegacySettingsProvider {
}
