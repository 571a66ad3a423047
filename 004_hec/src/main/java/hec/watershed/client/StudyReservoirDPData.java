package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How reservoirs are drawn.
 */
public class StudyReservoirDPData extends StudyDPData {
    private static final StudyReservoirDPData DATA = new StudyReservoirDPData();
    public int reachWidth;
    public int minDamWidth;
    public boolean drawName;
    public boolean drawRPolygon;
    public Color damColor;
    public Color reachFillColor;
    public Color reachOutlineColor;
    public Color triangleFillColor;
    public Color triangleOutlineColor;
    public Font nameFont;

    public StudyReservoirDPData() {
        loadFields();
    }

    /** The study's shared instance. */
    public static StudyReservoirDPData getData() {
        return DATA;
    }

    @Override
    public void setDefaults() {
        reachWidth = 6;
        minDamWidth = 10;
        drawName = true;
        drawRPolygon = true;
        damColor = Color.darkGray;
        reachFillColor = new Color(100, 149, 237);
        reachOutlineColor = Color.blue;
        triangleFillColor = Color.blue;
        triangleOutlineColor = Color.black;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
}
