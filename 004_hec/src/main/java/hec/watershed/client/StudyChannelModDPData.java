/*
 * Drawing properties for channel modifications. The public fields are the stored properties and
 * get their defaults in setDefaults.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How channel modifications are drawn.
 */
public class StudyChannelModDPData extends StudyDPData implements ChannelModDrawPropData {
    /**
     * A single shared instance, created when the class loads, which reads the kept properties at
     * that time.
     */
    private static final StudyChannelModDPData DATA = new StudyChannelModDPData();
    public int channelModWidth;
    public boolean drawName;
    public Color fillColor;
    public Font nameFont;

    public StudyChannelModDPData() {
        // Sets the defaults, then overwrites each field whose property is kept.
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyChannelModDPData getData() {
        return DATA;
    }

    @Override
    public void setDefaults() {
        channelModWidth = 8;
        drawName = true;
        fillColor = new Color(160, 82, 45);
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
