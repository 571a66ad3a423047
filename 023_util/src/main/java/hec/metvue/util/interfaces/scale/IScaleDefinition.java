/*
 * Declares a named contour scale: its kind, the rule for values above the top palette level, a
 * changed flag, and getScale, which turns a min/max value range into an array of break values.
 */
package hec.metvue.util.interfaces.scale;

/**
 * A named contour scale: the values that separate the palette levels.
 */
public interface IScaleDefinition {
    /** Kind of scale. */
    enum AttributeType { Linear, Logarithmic, Explicit }

    /** What a value above the top palette level gets. */
    enum PaletteLevelInterpretationRule { UseTopPaletteLevelForExceedance, QuitAtTopPaletteLevel, RecycleColorPalette, SmoothInterpolationMode }

    String getScaleName();
    void setScaleName(String scaleName);
    boolean isChanged();
    void setChanged(boolean changed);
    PaletteLevelInterpretationRule getPaletteLevelExceedanceRule();
    void setPaletteLevelExceedanceRule(PaletteLevelInterpretationRule paletteLevelExceedanceRule);
    double[] getScale(double minValue, double maxValue, int maxLevelstoReturn);
    AttributeType getScaleType();
    IScaleDefinition clone(String targetScaleName);
    /**
     * toString is restated here, although every object already has it.
     */
    String toString();
}
