/*
 * Holds the levee drawing settings: width, name flag, fill and outline colours, and name font. The
 * fields are public and shared through one static instance. Their starting values come from
 * setDefaults, and the constructor calls loadFields.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How levees are drawn.
 */
public class StudyLeveeDPData extends StudyDPData implements LeveeDrawPropData {
    private static final StudyLeveeDPData DATA = new StudyLeveeDPData();
    public int leveeWidth;
    public boolean drawName;
    public Color fillColor;
    public Color outlineColor;
    public Font nameFont;

    public StudyLeveeDPData() {
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyLeveeDPData getData() {
        return DATA;
    }

    @Override
    public void setDefaults() {
        // The default levee is drawn wider than a diversion, whose default width is 3.
        leveeWidth = 4;
        drawName = true;
        fillColor = new Color(139, 69, 19);
        outlineColor = Color.black;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
