/*
 * Holds the settings that point and line attributes share and moves them to and from one
 * preferences node. load reads the shape type and name first, lets create pick the subclass, and
 * then calls the overridable loadSettings. A subclass adds its own keys by overriding loadSettings
 * and saveSettings and calling the super version first. saveSettings writes the name and type as
 * well, which is what lets load rebuild the right subclass later. The copy constructor gives
 * subclasses a way to duplicate the shared settings under a new name.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * What the point and line attributes of a schema share: the name and shape type, whether the
 * shapes are drawn and labelled, the visibility thresholds (map scales; negative = none) and the
 * label's font. Kept as keys of one preferences node.
 */
public abstract class BaseAttributeDefinition implements IAttributeDefinition {

    private String _name;
    private final SHAPETYPE _type;
    private boolean _visible = true;
    /**
     * Protected so that each subclass can expose it under its own accessor, isLabeled or
     * isPointLabeled.
     */
    protected boolean _labeled = false;
    private double _loScale = -1;
    private double _hiScale = -1;
    private String _font = "Dialog";
    private int _pointsize = 10;
    private Color _textColor = Color.black;
    private boolean _textBackgroundUsed = false;
    private Color _textBackgroundColor = Color.white;
    private boolean _textXored = false;

    protected BaseAttributeDefinition(String name, SHAPETYPE type) {
        _name = name;
        _type = type;
    }

    /** The attribute kept in the node (its "type" key names the shape type). */
    public static BaseAttributeDefinition load(Preferences node) {
        // A node without a type key loads as a line. An unknown type name makes valueOf throw
        // IllegalArgumentException, which propagates to the caller.
        SHAPETYPE type = SHAPETYPE.valueOf(node.get("type", SHAPETYPE.line.name()));
        // The name falls back to the node's own name when the node has no name key.
        BaseAttributeDefinition attribute = create(node.get("name", node.name()), type);
        attribute.loadSettings(node);
        return attribute;
    }

    /** A new attribute of the shape type with the default style: points get a point attribute, the others a line attribute. */
    public static BaseAttributeDefinition create(String name, SHAPETYPE type) {
        // Every type other than point, polygon included, gets a LineAttributeDefinition that keeps
        // the given type.
        return type == SHAPETYPE.point ? new PointAttributeDefinition(name) : new LineAttributeDefinition(name, type);
    }

    /** A copy of this attribute under another name. */
    public abstract BaseAttributeDefinition copy(String name);

    /** Copies the shared settings of the source, under another name. */
    protected BaseAttributeDefinition(BaseAttributeDefinition src, String name) {
        // The type always comes from the source. Colours are assigned by reference, not
        // duplicated.
        this(name, src._type);
        _visible = src._visible;
        _labeled = src._labeled;
        _loScale = src._loScale;
        _hiScale = src._hiScale;
        _font = src._font;
        _pointsize = src._pointsize;
        _textColor = src._textColor;
        _textBackgroundUsed = src._textBackgroundUsed;
        _textBackgroundColor = src._textBackgroundColor;
        _textXored = src._textXored;
    }

    protected void loadSettings(Preferences node) {
        // Each key falls back to the field's current value, so keys missing from the node leave
        // the defaults, or values a subclass has set, in place.
        _visible = node.getBoolean("visible", _visible);
        _labeled = node.getBoolean("labeled", _labeled);
        _loScale = node.getDouble("loscale", _loScale);
        _hiScale = node.getDouble("hiscale", _hiScale);
        _font = node.get("font", _font);
        _pointsize = node.getInt("pointsize", _pointsize);
        // Colours are stored as getRGB ints. new Color(int) reads only the red, green and blue
        // bits, so a loaded colour is opaque.
        _textColor = new Color(node.getInt("textcolor", _textColor.getRGB()));
        _textBackgroundUsed = node.getBoolean("textbackgroundused", _textBackgroundUsed);
        _textBackgroundColor = new Color(node.getInt("textbackgroundcolor", _textBackgroundColor.getRGB()));
        _textXored = node.getBoolean("textxored", _textXored);
    }

    public void saveSettings(Preferences node) {
        // Writes every key that loadSettings reads, plus the name and type that load needs.
        node.put("name", _name);
        node.put("type", _type.name());
        node.putBoolean("visible", _visible);
        node.putBoolean("labeled", _labeled);
        node.putDouble("loscale", _loScale);
        node.putDouble("hiscale", _hiScale);
        node.put("font", _font);
        node.putInt("pointsize", _pointsize);
        node.putInt("textcolor", _textColor.getRGB());
        node.putBoolean("textbackgroundused", _textBackgroundUsed);
        node.putInt("textbackgroundcolor", _textBackgroundColor.getRGB());
        node.putBoolean("textxored", _textXored);
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * The manager maps an attribute by the name it had when it was put in, so renaming it here
     * leaves that map key as it was.
     */
    public void setName(String name) {
        _name = name;
    }

    @Override
    public SHAPETYPE getAttributeType() {
        return _type;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean visible) {
        _visible = visible;
    }

    public double getLoScale() {
        return _loScale;
    }

    public void setLoScale(double loScale) {
        _loScale = loScale;
    }

    public double getHiScale() {
        return _hiScale;
    }

    public void setHiScale(double hiScale) {
        _hiScale = hiScale;
    }

    public String getFont() {
        return _font;
    }

    public void setFont(String font) {
        _font = font;
    }

    public int getPointsize() {
        return _pointsize;
    }

    public void setPointsize(int pointsize) {
        _pointsize = pointsize;
    }

    public Color getTextColor() {
        return _textColor;
    }

    public void setTextColor(Color textColor) {
        _textColor = textColor;
    }

    public boolean isTextBackgroundUsed() {
        return _textBackgroundUsed;
    }

    public void setTextBackgroundUsed(boolean used) {
        _textBackgroundUsed = used;
    }

    public Color getTextBackgroundColor() {
        return _textBackgroundColor;
    }

    public void setTextBackgroundColor(Color color) {
        _textBackgroundColor = color;
    }

    public boolean isTextXored() {
        return _textXored;
    }

    public void setTextXored(boolean xored) {
        _textXored = xored;
    }

    @Override
    public String toString() {
        return _name;
    }
}
