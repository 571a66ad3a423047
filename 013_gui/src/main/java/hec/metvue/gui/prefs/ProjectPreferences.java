package hec.metvue.gui.prefs;

/**
 * The preferences root of an open project, kept in the project file.
 */
public interface ProjectPreferences {

    /** The path of the project file, or null when the preferences are kept in no file. */
    String getProjectFilePath();
}
