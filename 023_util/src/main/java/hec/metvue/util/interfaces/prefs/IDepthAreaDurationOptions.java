package hec.metvue.util.interfaces.prefs;

/**
 * Options of the depth-area-duration analysis.
 */
public interface IDepthAreaDurationOptions {
}
