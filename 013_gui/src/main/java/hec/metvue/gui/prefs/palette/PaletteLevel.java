package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.Color;

import rma.util.RmaDrawConst;

/**
 * A palette level contains all the rendering settings for an individual display level in a grid
 *  
 */
public class PaletteLevel implements IPaletteLevel {

    /**
     * Color used for the primary definition, ie value, range in grid levels
     */
    private Color primaryColor = Color.BLACK;
    /**
     * Color used for the secondary definition of the palette. This will be the secondary color in grid levels
     */
    private Color secondaryColor = Color.WHITE;
    /**
     * Index of the fill pattern
     */
    private int fillPattern = 0;
    /**
     * The default line width of the palette level
     */
    private int lineWidth = 1;
    /**
     * The template element for the line type. This default is a solid line
     */
    private float lineType[] = RmaDrawConst.SOLID_STYLE_PATTERN;
    /**
     * The true/false flag for background color is to be used for the line color as well
     */
    private boolean backgroundUsedForLine = false;
    /**
     * Has this level changed from the previous definition
     */
    private boolean levelChanged = false;

    /**
     * Default constructor for PaletteLevel
     */
    public PaletteLevel() {
        super();
    }

    /**
     * Constructs a PaletteLevel with the given arguments.
     * @param secondaryColor a java.awt.Color
     * @param primaryColor a java.awt.Color
     * @param fillPattern an int
     * @param lineWidth an int
     * @param lineType a float[]
     * @param backgroundUsedForLine a boolean
     */
    public PaletteLevel(Color secondaryColor, Color primaryColor, int fillPattern, int lineWidth, float[] lineType, boolean backgroundUsedForLine) {
        // Note the argument order: the secondary color comes first and the primary color second.
        super();
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.fillPattern = fillPattern;
        this.lineWidth = lineWidth;
        this.lineType = lineType;
        this.backgroundUsedForLine = backgroundUsedForLine;
    }

    /**
     * Construct a palette level based of a palette level that is passed in 
     * @param pl the palette level to copy
     */
    public PaletteLevel(PaletteLevel pl) {
        // Colors are shared, but the line pattern array is copied, so changing the copy's dash
        // array leaves the source's alone. levelChanged is not copied, so the new level starts
        // unchanged.
        super();
        this.primaryColor = pl.primaryColor;
        this.secondaryColor = pl.secondaryColor;
        this.fillPattern = pl.fillPattern;
        this.lineWidth = pl.lineWidth;
        this.lineType = pl.lineType == null ? null : pl.lineType.clone();
        this.backgroundUsedForLine = pl.backgroundUsedForLine;
    }

    /**
     * Create a PaletteLevel from a single palette level definition string
     * @param definition palette level definition
     * @throws Exception when the definition is not in the expected format
     */
    public PaletteLevel(String definition) throws Exception {
        // The definition may keep its parentheses; they are stripped before the six fields are
        // read from index 0.
        this(DisplayStyleUtil.PropertySplit(definition.replaceAll("\\(|\\)", ""), ","), 0);
    }

    /**
     * Create a PaletteLevel based of a palette level definition
     * in an array of strings starting at index elementIndex
     * @param definitionArray definition location for parsing
     * @param elementIndex index in definitionArray for parsing
     * @throws Exception when the definition is not in the expected format
     */
    public PaletteLevel(String definitionArray[], int elementIndex) throws Exception {
        super();
        // Six fields are read from elementIndex: primary color, secondary color, fill pattern,
        // line width, line style and use-background flag. toString writes them in the same order.
        if (definitionArray.length < elementIndex + 6) {
            throw new Exception("The definition for this palette level is incomplete. Not enough array elements left ot decode.");
        }
        try {
            this.primaryColor = DisplayStyleUtil.ParseColor(definitionArray[elementIndex]);
            this.secondaryColor = DisplayStyleUtil.ParseColor(definitionArray[elementIndex + 1]);
            try {
                // check for fill pattern by name, else by number
                this.fillPattern = RmaDrawConst.lookupFillPattern(definitionArray[elementIndex + 2]);
                // A lookup result outside the BRUSH_NAMES index range means the token is not a
                // known name, so it is read as a number instead. A token that is not numeric then
                // throws NumberFormatException.
                if ((this.fillPattern < 0) || (this.fillPattern > RmaDrawConst.BRUSH_NAMES.length - 1)) {
                    this.fillPattern = Integer.parseInt(definitionArray[elementIndex + 2]);
                }
            } catch (Exception exception) {
                throw exception;
            }
            this.lineWidth = Integer.parseInt(definitionArray[elementIndex + 3]);
            this.lineType = DisplayStyleUtil.ParseLineStyle(definitionArray[elementIndex + 4]);
            this.backgroundUsedForLine = DisplayStyleUtil.ParseBooleanLax(definitionArray[elementIndex + 5]);
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Return a string representation of this palette level specification 
     * in the format: (primary color, secondary color, fill pattern, line width, line style, use background for line)
     * @return String representation of the palette level in the format above
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('(').append(DisplayStyleUtil.ColorAsString(primaryColor)).append(',');
        sb.append(DisplayStyleUtil.ColorAsString(secondaryColor)).append(',');
        // A pattern without a name is written as its number, which the parsing constructor reads
        // back.
        String fillPatternName = RmaDrawConst.lookupFillPatternName(fillPattern);
        if (fillPatternName == null) {
            fillPatternName = Integer.toString(fillPattern);
        }
        sb.append(fillPatternName).append(',');
        sb.append(lineWidth).append(',');
        sb.append(DisplayStyleUtil.LineStyleAsString(lineType)).append(',');
        sb.append(Boolean.toString(backgroundUsedForLine));
        sb.append(')');
        return sb.toString();
    }

    /**
     * Get fill pattern
     * @return int which is the index of the fill pattern in RmaDrawConst brush names
     */
    @Override
    public int getFillPattern() {
        return fillPattern;
    }

    @Override
    public void setFillPattern(int fillPattern) {
        if (this.fillPattern != fillPattern) {
            levelChanged = true;
        }
        this.fillPattern = fillPattern;
    }

    /**
     * The returned copy starts with its changed flag false.
     */
    @Override
    public IPaletteLevel clone() {
        return new PaletteLevel(this);
    }

    /**
     * @return float[] specifying the line type in the palette level
     * @see RmaDrawConst#SOLID_STYLE_PATTERN
     */
    @Override
    public float[] getLineType() {
        return lineType;
    }

    /**
     * Line patterns are compared by content with areLinesEqual. The caller's array is stored as
     * is, not copied.
     */
    @Override
    public void setLineType(float[] lineType) {
        if (!DisplayStyleUtil.areLinesEqual(this.lineType, lineType)) {
            this.levelChanged = true;
        }
        this.lineType = lineType;
    }

    @Override
    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public void setLineWidth(int lineWidth) {
        if (this.lineWidth != lineWidth) {
            this.levelChanged = true;
        }
        this.lineWidth = lineWidth;
    }

    @Override
    public boolean isBackgroundUsedForLine() {
        return backgroundUsedForLine;
    }

    @Override
    public void useBackgroundForLine(boolean backgroundUsedForLine) {
        if (this.backgroundUsedForLine != backgroundUsedForLine) {
            this.levelChanged = true;
        }
        this.backgroundUsedForLine = backgroundUsedForLine;
    }

    /**
     * @return the primaryColor Typically used in grid attribute specifications
     */
    @Override
    public Color getPrimaryColor() {
        return getPrimaryColor(false);
    }

    /**
     * @return the primaryColor Typically used in grid attribute specifications
     */
    @Override
    public Color getPrimaryColor(boolean ignoreTransparency) {
        // Returns a new Color built from the packed ARGB value. With ignoreTransparency true the
        // alpha is dropped and the result is fully opaque (alpha 255).
        return new Color(this.primaryColor.getRGB(), !ignoreTransparency);
    }

    /**
     * @return the secondaryColor Typically used in grid attribute specifications
     */
    @Override
    public Color getSecondaryColor() {
        return getSecondaryColor(false);
    }

    /**
     * @return the secondaryColor Typically used in grid attribute specifications
     */
    @Override
    public Color getSecondaryColor(boolean ignoreTransparency) {

        return new Color(this.secondaryColor.getRGB(), !ignoreTransparency);
    }

    @Override
    public void setPrimaryColor(Color primaryColor) {
        if (this.primaryColor != primaryColor) {
            this.levelChanged = true;
        }
        this.primaryColor = primaryColor;
    }

    @Override
    public void setSecondaryColor(Color secondaryColor) {
        if (this.secondaryColor != secondaryColor) {
            this.levelChanged = true;
        }
        this.secondaryColor = secondaryColor;
    }

    /**
     * @return  true if level settings have changed from the default settings
     */
    @Override
    public boolean isLevelChanged() {
        return levelChanged;
    }

    /**
     * @param levelChanged has the grid level changed from it's original state. True if it has
     */
    @Override
    public void setLevelChanged(boolean levelChanged) {
        this.levelChanged = levelChanged;
    }
}
