/*
 * Drawing properties for computation points: width, name drawing, fill and outline colors and name
 * font. They are held in public fields that StudyDPData stores.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How computation points are drawn.
 */
public class StudyCompPtDPData extends StudyDPData implements CompPtDrawPropData {
    /**
     * A single shared instance, created when the class loads, which reads the kept properties at
     * that time.
     */
    private static final StudyCompPtDPData DATA = new StudyCompPtDPData();
    public int compPtWidth;
    public boolean drawName;
    public Color fillColor;
    public Color outlineColor;
    public Font nameFont;

    public StudyCompPtDPData() {
        // Sets the defaults, then overwrites each field whose property is kept.
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyCompPtDPData getData() {
        return DATA;
    }

    @Override
    public void setDefaults() {
        compPtWidth = 10;
        drawName = true;
        fillColor = Color.yellow;
        outlineColor = Color.black;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
