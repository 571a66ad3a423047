/*
 * A palette is an index-addressed list of IPaletteLevel entries, plus contour options (outlining,
 * shading, full-palette contouring, ignoring transparency for outlines) and a changed flag. Each
 * is...Consistent query asks whether one level property matches across levels, and is paired with
 * a set...Consistent call that takes a topRangeIndex.
 */
package hec.metvue.util.interfaces.palette;

import java.util.ArrayList;

/**
 * A named palette: its colour levels.
 */
public interface IPaletteDefinition {
    String toString();
    IPaletteLevel getPaletteLevel(int levelIndex);
    /**
     * Inserts the level at index; the boolean reports whether it was added.
     */
    boolean addPaletteLevel(int index, IPaletteLevel level);
    boolean removePaletteLevel(int index);
    ArrayList<IPaletteLevel> getPaletteLevels();
    String getPaletteName();
    void setPaletteName(String paletteName);
    boolean isChanged();
    void setChanged(boolean hasChanged);
    /**
     * Unlike Object.clone, this takes the name the copy is given.
     */
    IPaletteDefinition clone(String newPaletteName);
    boolean areContoursOutlined();
    boolean areContoursShaded();
    void enableContourOutlining(boolean enableOutlining);
    void enableContourShading(boolean enableShading);
    void ignoreTransparencyForOutline(boolean ignoreTransparencyForOutline);
    boolean isTransparencyForOutlineIgnored();
    boolean getUseFullPaletteForContouring();
    void setUseFullPaletteForContouring(boolean useFullPaletteForContouring);
    /**
     * These queries cover one property each, and isPaletteDefinitionConsistent covers the palette
     * as a whole.
     */
    boolean isPrimaryColorTransparencyConsistent();
    boolean isSecondaryColorTransparencyConsistent();
    boolean isLineStyleConsistent();
    boolean isLineWidthConsistent();
    boolean isLineBackgroundTransparencyConsistent();
    boolean isFillPatternConsistent();
    boolean isPaletteDefinitionConsistent();
    /**
     * topRangeIndex is the highest level index the call acts on.
     */
    void setPrimaryColorTransparencyConsistent(int topRangeIndex);
    void setSecondaryColorTransparencyConsistent(int topRangeIndex);
    void setLineStyleConsistent(int topRangeIndex);
    void setLineWidthConsistent(int topRangeIndex);
    void setLineBackgroundTransparencyConsistent(int topRangeIndex);
    void setFillPatternConsistent(int topRangeIndex);
    void setPaletteDefinitionConsistent(int topRangeIndex);
}

