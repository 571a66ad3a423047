/*
 * Holds the drawing settings for reservoirs: reach and minimum dam widths, name and polygon flags,
 * colours for dam, reach and triangle, and the name font. One static instance is shared. The
 * constructor calls loadFields, inherited from StudyDPData, and setDefaults gives the starting
 * values. The getters and setters implement ResDrawPropData directly on the public fields.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How reservoirs are drawn.
 */
public class StudyReservoirDPData extends StudyDPData implements ResDrawPropData {
    /**
     * Created at class load; getData returns it every time, so a setter called through any
     * reference changes what all readers of this instance see.
     */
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
        // The reach width is 6 and the minimum dam width 10, so a dam starts at least as wide as
        // the reach it crosses.
        reachWidth = 6;
        minDamWidth = 10;
        drawName = true;
        // Reservoir polygons are drawn by default, along with names.
        drawRPolygon = true;
        damColor = Color.darkGray;
        reachFillColor = new Color(100, 149, 237);
        reachOutlineColor = Color.blue;
        triangleFillColor = Color.blue;
        triangleOutlineColor = Color.black;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    /**
     * Each accessor below only reads or writes its field. Nothing checks the values (a null colour
     * or font, a negative width) and nothing repaints, so a caller that changes a setting must
     * repaint the map itself.
     */
    @Override
    public Color getTriangleFillColor() {
        return triangleFillColor;
    }

    @Override
    public void setTriangleFillColor(Color value) {
        triangleFillColor = value;
    }

    @Override
    public Color getTriangleOutlineColor() {
        return triangleOutlineColor;
    }

    @Override
    public void setTriangleOutlineColor(Color value) {
        triangleOutlineColor = value;
    }

    @Override
    public Color getReachOutlineColor() {
        return reachOutlineColor;
    }

    @Override
    public void setReachOutlineColor(Color value) {
        reachOutlineColor = value;
    }

    @Override
    public Color getReachFillColor() {
        return reachFillColor;
    }

    @Override
    public void setReachFillColor(Color value) {
        reachFillColor = value;
    }

    @Override
    public Color getDamColor() {
        return damColor;
    }

    @Override
    public void setDamColor(Color value) {
        damColor = value;
    }

    @Override
    public int getMinDamWidth() {
        return minDamWidth;
    }

    @Override
    public void setMinDamWidth(int value) {
        minDamWidth = value;
    }

    @Override
    public int getReachWidth() {
        return reachWidth;
    }

    @Override
    public void setReachWidth(int value) {
        reachWidth = value;
    }

    @Override
    public Font getNameFont() {
        return nameFont;
    }

    @Override
    public void setNameFont(Font value) {
        nameFont = value;
    }

    @Override
    public boolean isDrawName() {
        return drawName;
    }

    @Override
    public void setDrawName(boolean value) {
        drawName = value;
    }

    @Override
    public boolean isDrawRPolygon() {
        return drawRPolygon;
    }

    @Override
    public void setDrawRPolygon(boolean value) {
        drawRPolygon = value;
    }
}
