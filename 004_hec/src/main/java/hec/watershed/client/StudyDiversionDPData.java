/*
 * Holds the drawing settings for diversions: line width, whether names are drawn, the fill,
 * connected and disconnected colours, and the name font. The public fields are shared through one
 * static instance. The constructor calls loadFields, inherited from StudyDPData, and setDefaults
 * gives the values used before anything else sets them.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How diversions are drawn.
 */
public class StudyDiversionDPData extends StudyDPData implements DiversionDrawPropData {
    /**
     * Built when the class is first loaded, so getData returns this same object on every call and
     * every reader sees each change.
     */
    private static final StudyDiversionDPData DATA = new StudyDiversionDPData();
    public int diversionWidth;
    public boolean drawName;
    public Color fillColor;
    public Color conColor;
    public Color disConColor;
    public Font nameFont;

    public StudyDiversionDPData() {
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyDiversionDPData getData() {
        return DATA;
    }

    @Override
    public void setDefaults() {
        diversionWidth = 3;
        drawName = true;
        fillColor = Color.cyan;
        conColor = Color.blue;
        disConColor = Color.red;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
