/*
 * Properties for drawing reservoirs: getter and setter pairs for colors, name drawing, widths and
 * the name font, plus save() to keep them.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How the study draws its reservoirs.
 */
public interface ResDrawPropData {
    Color getTriangleFillColor();

    void setTriangleFillColor(Color color);

    Color getTriangleOutlineColor();

    void setTriangleOutlineColor(Color color);

    Color getReachOutlineColor();

    void setReachOutlineColor(Color color);

    Color getReachFillColor();

    void setReachFillColor(Color color);

    Color getDamColor();

    void setDamColor(Color color);

    boolean isDrawName();

    void setDrawName(boolean drawName);

    boolean isDrawRPolygon();

    void setDrawRPolygon(boolean draw);

    /**
     * The widths are int values in whatever units the drawing code applies.
     */
    int getMinDamWidth();

    void setMinDamWidth(int width);

    int getReachWidth();

    void setReachWidth(int width);

    Font getNameFont();

    void setNameFont(Font font);

    /** Keeps the properties. */
    void save();
}
