package hec.metvue.util.interfaces.scale;

/**
 * Keeps the named contour scales of a workspace.
 */
public interface IScaleManager {

    String[] getScaleNames();

    IScaleDefinition getScale(String name);
}
