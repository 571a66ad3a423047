/*
 * Holds how polygon averages are drawn: palette overrides, and which labels appear (name, average
 * over total or intersected area, volume equivalent). It also holds line types, font and font
 * color, text background, draw order and simplified polygons. Two sync methods align the draw list
 * from getDrawPolygonZAttribs with the attribute instances. One works from an attribute manager
 * and application name, the other from a list of valid names.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.PrimaryPolygonDrawOrder;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

/**
 * How a map panel draws the polygon (basin) averages.
 */
public interface IPolygonAvgZValuesDisplaySettings {
    void syncPolygonDrawInstanceToAttributeInstances(IAttributeManager attributeManager, String applicationName, boolean includeLineType);
    /**
     * This form returns a boolean, while the manager form returns nothing.
     */
    boolean syncPolygonDrawInstanceToAttributeInstances(ArrayList<String> validAttribs);
    boolean isIgnorePaletteTransparency();
    void setIgnorePaletteTransparency(boolean ignorePaletteTransparency);
    boolean isIgnorePaletteFillPatterns();
    void setIgnorePaletteFillPatterns(boolean ignorePaletteFillPatterns);
    boolean isDrawPolygonName();
    void setDrawPolygonName(boolean drawPolygonName);
    boolean isDrawPolygonAvgZValueTotalArea();
    void setDrawPolygonAvgZValueTotalArea(boolean drawPolygonAvgZValueTotalArea);
    boolean isDrawPolygonAvgZValueIntersectedArea();
    void setDrawPolygonAvgZValueIntersectedArea(boolean drawPolygonAvgZValueIntersectedArea);
    boolean isDrawPolygonVolumeEquivalent();
    void setDrawPolygonVolumeEquivalent(boolean drawPolygonVolumeEquivalent);
    boolean isUseLineTypesForPolygons();
    void setUseLineTypesForPolygons(boolean useLineTypesForPolygons);
    Font getFont();
    void setFont(Font font);
    Color getFontColor();
    void setFontColor(Color fontColor);
    boolean isUseSpecifiedFontColor();
    void setUseSpecifiedFontColor(boolean useSpecifiedFontColor);
    boolean isUseSolidBackgroundUnderText();
    void setUseSolidBackgroundUnderText(boolean useSolidBackgroundUnderText);
    PrimaryPolygonDrawOrder getPrimaryPolygonDrawOrder();
    /**
     * Draw order can be set by String or by enum constant, but it is always read back as the enum.
     */
    void setPrimaryPolygonDrawOrder(String po);
    void setPrimaryPolygonDrawOrder(PrimaryPolygonDrawOrder primaryPolygonDrawOrder);
    /**
     * Returns an ArrayList of IDrawPolygonZAttribs, each with its own draw switch.
     */
    ArrayList<IDrawPolygonZAttribs> getDrawPolygonZAttribs();
    boolean isDrawSimplifiedPolygons();
    void setDrawSimplifiedPolygons(boolean drawSimplifiedPolygons);
}

