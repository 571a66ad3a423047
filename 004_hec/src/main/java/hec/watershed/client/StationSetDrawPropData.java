/*
 * Properties for drawing a station set's stations: name drawing, name font and the colors of
 * meteorological and observed stations, with save() to keep them.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How the stations of a station set are drawn.
 */
public interface StationSetDrawPropData {
    boolean isDrawName();

    void setDrawName(boolean drawName);

    Font getNameFont();

    void setNameFont(Font nameFont);

    Color getMetStationColor();

    void setMetStationColor(Color color);

    Color getObservedStationColor();

    void setObservedStationColor(Color color);

    /** Keeps the properties. */
    void save();
}
