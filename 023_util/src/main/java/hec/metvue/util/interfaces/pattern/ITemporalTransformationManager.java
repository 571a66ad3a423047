/*
 * Behaves like a Map from a String name to a pattern, using Map's method names, plus updatePrefs
 * to persist; keySet returns a raw Set.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.Set;

/**
 * Keeps the named temporal transformation patterns of a project.
 */
public interface ITemporalTransformationManager {
    void updatePrefs(boolean overwriteExisting);
    boolean containsKey(Object key);
    Set keySet();
    ITemporalTransformationPattern get(Object key);
    ITemporalTransformationPattern put(String key, ITemporalTransformationPattern value);
    ITemporalTransformationPattern remove(Object key);
}
