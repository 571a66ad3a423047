/*
 * A cloneable store of named patterns. Names can be listed with or without the defaults, patterns
 * are added, copied and deleted by name, and the preferences cache can be refreshed or written.
 */
package hec.metvue.util.interfaces.pattern;

/**
 * Keeps the named patterns a user can choose from.
 */
public interface IPatternManager extends Cloneable {

    IPatternManager clone();

    String[] getPatternNames(boolean includeDefaults);

    IPatternDefinition getPattern(String patternName);

    IPatternDefinition clonePattern(String original, String clone) throws Exception;

    void refreshPatternsFromCache(boolean clearChanged);

    void updatePrefs(boolean doUpdate) throws Exception;

    void deletePattern(String patternname) throws Exception;

    void addPattern(IPatternDefinition pattern) throws Exception;
}
