/*
 * Adds the point marker settings to the shared attribute settings. create and load build it for
 * the point shape type only. Its load, save and copy chain to the base class in the same way the
 * line attribute's do.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * The style of a point attribute: its marker (rma.util.RmaSymbol type and size, outline and fill
 * colours) besides the label and thresholds of every attribute.
 */
public class PointAttributeDefinition extends BaseAttributeDefinition {

    private boolean _markerOutlined = true;
    private boolean _markerFilled = true;
    /**
     * The marker type number, 0 by default, stored and loaded as a plain int.
     */
    private int _markerType = 0;
    private int _markerSize = 6;
    private Color _markerFillColor = Color.red;
    private Color _markerColor = Color.black;

    public PointAttributeDefinition(String name) {
        super(name, SHAPETYPE.point);
    }

    /**
     * Private, so copies are made through copy; the shape type stays point.
     */
    private PointAttributeDefinition(PointAttributeDefinition src, String name) {
        super(src, name);
        _markerOutlined = src._markerOutlined;
        _markerFilled = src._markerFilled;
        _markerType = src._markerType;
        _markerSize = src._markerSize;
        _markerFillColor = src._markerFillColor;
        _markerColor = src._markerColor;
    }

    @Override
    public PointAttributeDefinition copy(String name) {
        return new PointAttributeDefinition(this, name);
    }

    @Override
    protected void loadSettings(Preferences node) {
        // The base keys load first, then the marker keys, each falling back to its current value
        // when the key is missing.
        super.loadSettings(node);
        _markerOutlined = node.getBoolean("markeroutlined", _markerOutlined);
        _markerFilled = node.getBoolean("markerfilled", _markerFilled);
        _markerType = node.getInt("markertype", _markerType);
        _markerSize = node.getInt("markersize", _markerSize);
        // Marker colours come back opaque, like the base colours, since new Color(int) reads no
        // alpha.
        _markerFillColor = new Color(node.getInt("markerfillcolor", _markerFillColor.getRGB()));
        _markerColor = new Color(node.getInt("markercolor", _markerColor.getRGB()));
    }

    @Override
    public void saveSettings(Preferences node) {
        // The base keys, name and type included, are written before the marker keys.
        super.saveSettings(node);
        node.putBoolean("markeroutlined", _markerOutlined);
        node.putBoolean("markerfilled", _markerFilled);
        node.putInt("markertype", _markerType);
        node.putInt("markersize", _markerSize);
        node.putInt("markerfillcolor", _markerFillColor.getRGB());
        node.putInt("markercolor", _markerColor.getRGB());
    }

    /**
     * The same flag that the base and LineAttributeDefinition.isLabeled use, under a
     * point-specific name.
     */
    public boolean isPointLabeled() {
        return _labeled;
    }

    public void setPointLabeled(boolean labeled) {
        _labeled = labeled;
    }

    public boolean isMarkerOutlined() {
        return _markerOutlined;
    }

    public void setMarkerOutlined(boolean outlined) {
        _markerOutlined = outlined;
    }

    public boolean isMarkerFilled() {
        return _markerFilled;
    }

    public void setMarkerFilled(boolean filled) {
        _markerFilled = filled;
    }

    public int getMarkerType() {
        return _markerType;
    }

    public void setMarkerType(int type) {
        _markerType = type;
    }

    public int getMarkerSize() {
        return _markerSize;
    }

    public void setMarkerSize(int size) {
        _markerSize = size;
    }

    public Color getMarkerFillColor() {
        return _markerFillColor;
    }

    public void setMarkerFillColor(Color color) {
        _markerFillColor = color;
    }

    public Color getMarkerColor() {
        return _markerColor;
    }

    public void setMarkerColor(Color color) {
        _markerColor = color;
    }
}
