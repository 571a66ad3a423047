/*
 * Adds the line, fill and vertex-symbol settings to the shared attribute settings and follows the
 * same load, save and copy path as its base. create and load build it for every shape type except
 * point. loadSettings and saveSettings chain to the base before handling their own keys.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * The style of a line or polygon attribute: the line's colour, style (an index of LINE_STYLES) and
 * width, the polygon's fill (colour and an index of FILL_PATTERNS) and the symbols drawn at the
 * vertices, besides the label and thresholds of every attribute.
 */
public class LineAttributeDefinition extends BaseAttributeDefinition {

    /** The line styles, by index. */
    public static final String[] LINE_STYLES = {"Solid", "Dash", "Dot", "Dash Dot"};
    /** The fill patterns, by index. */
    public static final String[] FILL_PATTERNS = {"Solid", "Horizontal", "Vertical", "Diagonal", "Cross"};

    private Color _lineColor = Color.black;
    /**
     * An index into LINE_STYLES; the default 0 is Solid.
     */
    private int _lineStyle = 0;
    private int _lineWidth = 1;
    private boolean _filled = false;
    private Color _fillColor = Color.lightGray;
    /**
     * An index into FILL_PATTERNS; the default 0 is Solid.
     */
    private int _fillPattern = 0;
    private boolean _symbolDrawn = false;
    private int _symbolSize = 4;

    public LineAttributeDefinition(String name, SHAPETYPE type) {
        super(name, type);
    }

    /**
     * Private, so copies are made through copy, which keeps the source's shape type.
     */
    private LineAttributeDefinition(LineAttributeDefinition src, String name) {
        super(src, name);
        _lineColor = src._lineColor;
        _lineStyle = src._lineStyle;
        _lineWidth = src._lineWidth;
        _filled = src._filled;
        _fillColor = src._fillColor;
        _fillPattern = src._fillPattern;
        _symbolDrawn = src._symbolDrawn;
        _symbolSize = src._symbolSize;
    }

    @Override
    public LineAttributeDefinition copy(String name) {
        return new LineAttributeDefinition(this, name);
    }

    @Override
    protected void loadSettings(Preferences node) {
        // The base settings load first, then the line keys, each falling back to its current value
        // when the key is missing.
        super.loadSettings(node);
        _lineColor = new Color(node.getInt("linecolor", _lineColor.getRGB()));
        _lineStyle = node.getInt("linestyle", _lineStyle);
        _lineWidth = node.getInt("linewidth", _lineWidth);
        _filled = node.getBoolean("filled", _filled);
        _fillColor = new Color(node.getInt("fillcolor", _fillColor.getRGB()));
        _fillPattern = node.getInt("fillpattern", _fillPattern);
        _symbolDrawn = node.getBoolean("symboldrawn", _symbolDrawn);
        _symbolSize = node.getInt("symbolsize", _symbolSize);
    }

    @Override
    public void saveSettings(Preferences node) {
        // The base keys, name and type included, are written before the line keys.
        super.saveSettings(node);
        node.putInt("linecolor", _lineColor.getRGB());
        node.putInt("linestyle", _lineStyle);
        node.putInt("linewidth", _lineWidth);
        node.putBoolean("filled", _filled);
        node.putInt("fillcolor", _fillColor.getRGB());
        node.putInt("fillpattern", _fillPattern);
        node.putBoolean("symboldrawn", _symbolDrawn);
        node.putInt("symbolsize", _symbolSize);
    }

    /**
     * Reads the base's label flag, which PointAttributeDefinition exposes as isPointLabeled.
     */
    public boolean isLabeled() {
        return _labeled;
    }

    public void setLabeled(boolean labeled) {
        _labeled = labeled;
    }

    public Color getLineColor() {
        return _lineColor;
    }

    public void setLineColor(Color color) {
        _lineColor = color;
    }

    public int getLineStyle() {
        return _lineStyle;
    }

    public void setLineStyle(int style) {
        _lineStyle = style;
    }

    public int getLineWidth() {
        return _lineWidth;
    }

    public void setLineWidth(int width) {
        _lineWidth = width;
    }

    public boolean isFilled() {
        return _filled;
    }

    public void setFilled(boolean filled) {
        _filled = filled;
    }

    public Color getFillColor() {
        return _fillColor;
    }

    public void setFillColor(Color color) {
        _fillColor = color;
    }

    public int getFillPattern() {
        return _fillPattern;
    }

    public void setFillPattern(int pattern) {
        _fillPattern = pattern;
    }

    public boolean isSymbolDrawn() {
        return _symbolDrawn;
    }

    public void setSymbolDrawn(boolean drawn) {
        _symbolDrawn = drawn;
    }

    public int getSymbolSize() {
        return _symbolSize;
    }

    public void setSymbolSize(int size) {
        _symbolSize = size;
    }
}
