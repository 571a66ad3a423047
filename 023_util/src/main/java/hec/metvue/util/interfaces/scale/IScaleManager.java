/*
 * Declares a store of scale definitions keyed by name, with methods to list the names, look up a
 * scale, add one, copy one under a new name and delete one.
 */
package hec.metvue.util.interfaces.scale;

/**
 * Keeps the named contour scales of a workspace.
 */
public interface IScaleManager {

    String[] getScaleNames();

    /** The names of the scales, sorted when asked. */
    String[] getScaleNames(boolean sorted);

    /**
     * Lookup uses the same name string that deleteScale and cloneScale take.
     */
    IScaleDefinition getScale(String name);

    /** Adds (or replaces) the scale under its name. */
    void addScale(IScaleDefinition scale);

    /** Adds a copy of the named scale under the new name and returns it. */
    IScaleDefinition cloneScale(String name, String newName) throws Exception;

    void deleteScale(String name);
}
