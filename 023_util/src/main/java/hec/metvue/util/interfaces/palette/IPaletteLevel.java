/*
 * One level's drawing style: a fill pattern, a float array for the line type, a line width,
 * whether the line uses the background, a primary and a secondary Color, and a changed flag.
 */
package hec.metvue.util.interfaces.palette;

import java.awt.Color;

/**
 * One colour level of a palette.
 */
public interface IPaletteLevel {
    String toString();
    int getFillPattern();
    void setFillPattern(int fillPattern);
    /**
     * Returns a separate level that can be edited without touching this one.
     */
    IPaletteLevel clone();
    float[] getLineType();
    void setLineType(float[] lineType);
    int getLineWidth();
    void setLineWidth(int lineWidth);
    boolean isBackgroundUsedForLine();
    void useBackgroundForLine(boolean backgroundUsedForLine);
    Color getPrimaryColor();
    /**
     * The flag asks for the colour with its transparency ignored.
     */
    Color getPrimaryColor(boolean ignoreTransparency);
    Color getSecondaryColor();
    Color getSecondaryColor(boolean ignoreTransparency);
    void setPrimaryColor(Color primaryColor);
    void setSecondaryColor(Color secondaryColor);
    boolean isLevelChanged();
    void setLevelChanged(boolean levelChanged);
}

