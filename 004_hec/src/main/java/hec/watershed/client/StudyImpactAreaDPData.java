/*
 * Holds the impact area drawing settings: whether names are drawn and which font they use. One
 * static instance is shared, set up by loadFields in the constructor.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How impact areas are drawn.
 */
public class StudyImpactAreaDPData extends StudyDPData implements ImpactAreaDrawPropData {
    private static final StudyImpactAreaDPData DATA = new StudyImpactAreaDPData();
    public boolean drawName;
    public Font nameFont;

    public StudyImpactAreaDPData() {
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyImpactAreaDPData getData() {
        return DATA;
    }

    /**
     * Only the name flag and font are given defaults, since this class declares no other field.
     */
    @Override
    public void setDefaults() {
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
