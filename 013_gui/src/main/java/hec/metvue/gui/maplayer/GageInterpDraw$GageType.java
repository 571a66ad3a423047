/*
 * Names a gage's drawing state; each gage value holds exactly one of the three.
 */
package hec.metvue.gui.maplayer;

/**
 * How a gage of the gage TIN layer is drawn: a plain gage, one the TIN extrapolated, or a deleted one.
 */
public enum GageInterpDraw$GageType {
    normal, extrapolated, deleted
}
