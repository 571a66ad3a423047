package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The PaletteDefinitionImpl class contains an implementation of the IPaletteDefinition interface
 * as well as internal logic for a palette definition. This class also contains a general color
 * interpolation utility.
 */
public class PaletteDefinitionImpl implements IPaletteDefinition {

    /**
     * A default palette definition with 14 levels
     */
    public final static String DEFAULTPALETTEDEFINITION = "true, false, true, false,x,x,x,x,x,x," +
            "(0x00408000, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x00666700, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x008c4d00, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x00b23400, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x00db2424, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x00b74848, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x00926d6d, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x006e9191, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x0049b6b6, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x0025dada, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x0000ffff, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x0000aaff, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x000055ff, 0x00ffffff, Solid, 1, solid, false)," +
            "(0x000000ff, 0x00ffffff, Solid, 1, solid, false)";
    /**
     * The palette name by default is unknown
     */
    protected String _paletteName = "unknown";
    /**
     * Whether the palette has been changed from it's initial definition
     */
    protected boolean _isChanged = false;
    /**
     * true if colors should be used to shade the pixels between contours 
     */
    protected boolean _shadeContours = true;
    /**
     * true if any contour outlining is to be done
     */
    protected boolean _outlineContours = false;
    /**
     * whether to ignore the transparency for the outlines of grid contours
     */
    protected boolean _ignoreTransparencyForOutline = true;
    /**
     * True if gridding, display and contouring all use full palette
     */
    protected boolean _useFullPaletteForContouring = false;
    /**
     * An ArrayList of colors that comprise this palette
     */
    protected ArrayList<IPaletteLevel> _paletteLevels = new ArrayList<IPaletteLevel>();

    /**
     * Creates an empty palette named unknown
     */
    public PaletteDefinitionImpl() {
    }

    /**
     * Create an empty palette definition with the given name
     * @param paletteName The name of the new palette definition
     */
    public PaletteDefinitionImpl(String paletteName) {
        // A palette created under a given name starts out marked changed.
        this._paletteName = paletteName;
        this.setChanged(true);
    }

    /**
     * Clone a PaletteDefinition
     * @param pd The palette definition to clone
     */
    public PaletteDefinitionImpl(PaletteDefinitionImpl pd) {
        // The copy starts out marked changed and gets its own clone of every level, so editing the
        // copy's levels leaves the source palette's levels untouched.
        this._paletteName = pd._paletteName;
        this.setChanged(true);
        this._shadeContours = pd._shadeContours;
        this._outlineContours = pd._outlineContours;
        this._ignoreTransparencyForOutline = pd._ignoreTransparencyForOutline;
        this._useFullPaletteForContouring = pd._useFullPaletteForContouring;
        for (int ii = 0; ii < pd._paletteLevels.size(); ++ii) {
            _paletteLevels.add(pd._paletteLevels.get(ii).clone());
        }
    }

    /**
     * Create a palette definition from a string definition.
     * The definition starts with the shade flag, the outline flag, the ignore transparency for outline flag
     * and the use full palette for contouring flag, followed by six reserved fields.
     * Then each level follows as six fields:
     * (primary color, secondary color, fill pattern, line width, line style, use background for line)
     * @param paletteName The name of the palette definition
     * @param definition Formated like above
     * @throws Exception when the definition is not in the expected format
     */
    public PaletteDefinitionImpl(String paletteName, String definition) throws Exception {
        // Parentheses are stripped so each level tuple flattens into six plain comma-separated
        // fields after the ten header fields.
        String defFormat[] = DisplayStyleUtil.PropertySplit(definition.replaceAll("\\(|\\)", ""), ",");
        try {
            this._paletteName = paletteName;
            if (defFormat.length < 13) {
                throw new Exception("Palette definitions must contain fill flag, outline flag, ignore transparency flag, line width and linestyle specifiers along with 6 reserved fields and then 1 or more 3-tuple specifiers for the background and foreground colors and fill pattern for the individual levels.");
            }
        } catch (Exception exception) {
            throw exception;
        }
        this._shadeContours = DisplayStyleUtil.ParseBooleanLax(defFormat[0]);
        this._outlineContours = DisplayStyleUtil.ParseBooleanLax(defFormat[1]);
        this._ignoreTransparencyForOutline = DisplayStyleUtil.ParseBooleanLax(defFormat[2]);
        try {
            this._useFullPaletteForContouring = DisplayStyleUtil.ParseBooleanLax(defFormat[3]);
        } catch (Exception exception) {
            //keep the default if the flag can't be parsed
        }

        // levels start after the ten header fields, six fields each
        try {
            int ii = 10;
            try {
                // Levels start at field 10 and take six fields each, and PaletteLevel rejects a
                // tuple with fewer than six fields left. DEFAULTPALETTEDEFINITION has 94 fields,
                // so the loop reads ii = 10, 16, ..., 88 and yields 14 levels.
                for (; ii < defFormat.length - 2; ii += 6) {
                    _paletteLevels.add(new PaletteLevel(defFormat, ii));
                }
            } catch (Exception exception) {
                throw exception;
            }
        } catch (Exception exception) {
            // Levels parsed before the failure stay in the list, so size() + 1 is the 1-based
            // number of the level that failed.
            throw new Exception("The definition for this palette level "
                    + Integer.valueOf(_paletteLevels.size() + 1).toString() + " is in error", exception);
        }
    }

    /**
     * This utility method can be used to compute a new color based on ratio of secondaryValue between two ratio
     * @param min ratio associated with minRange
     * @param minRange color at or below ratio
     * @param max ratio associated with maxRange
     * @param maxRange color at or above ratio
     * @param secondaryValue is the ratio to compute the easing color for
     * @return the new color using the ratio of secondaryValue between ratios
     */
    static public Color computeColorUsingRatioMethod(double min, Color minRange, double max,
            Color maxRange, double secondaryValue) {
        // Based on this ratio, the returned color will move in the defined ratio
        // between the minRange color based on the ratio of minRatio and maxRatio
        // between the min and max range with rounding to get an integer.
        double localRatio = (secondaryValue - min) / (max - min);
        // Each channel blends the two colors by localRatio, and each share is rounded separately.
        // With min 0, max 10 and secondaryValue 5 the ratio is 0.5, so reds of 200 and 100 give
        // 100 + 50 = 150. Two 255 channels give 128 + 128 = 256, which Math.min caps to 255.
        int nr = Math.min(255, (int) Math.round(minRange.getRed() * (1.0 - localRatio)) + (int) Math.round(maxRange.getRed() * localRatio));
        int ng = Math.min(255, (int) Math.round(minRange.getGreen() * (1.0 - localRatio)) + (int) Math.round(maxRange.getGreen() * localRatio));
        int nb = Math.min(255, (int) Math.round(minRange.getBlue() * (1.0 - localRatio)) + (int) Math.round(maxRange.getBlue() * localRatio));
        int na = Math.min(255, (int) Math.round(minRange.getAlpha() * (1.0 - localRatio)) + (int) Math.round(maxRange.getAlpha() * localRatio));
        // min and max must differ, and secondaryValue should lie between them. Outside that range
        // the ratio leaves 0..1, and a channel can drop below 0, which the Color constructor
        // rejects with IllegalArgumentException.
        return new Color(nr, ng, nb, na);
    }

    /**
     * Return the representation of the palette definition 
     * @see #PaletteDefinitionImpl
     */
    @Override
    public String toString() {
        // Written in the layout the string constructor reads: four flags, six placeholder words
        // for the reserved slots, then one parenthesized tuple per level, each followed by a
        // comma. The palette name is not written.
        StringBuilder sb = new StringBuilder();
        sb.append(this._shadeContours).append(',');
        sb.append(this._outlineContours).append(',');
        sb.append(this._ignoreTransparencyForOutline).append(',');
        sb.append(this._useFullPaletteForContouring).append(',');
        sb.append("reserved, reserved, reserved, reserved, reserved, reserved,");

        for (IPaletteLevel pl : _paletteLevels) {
            sb.append(pl.toString()).append(",");
        }
        return sb.toString();
    }

    /**
     * Returns null rather than throwing when levelIndex is outside 0..size()-1.
     */
    @Override
    public IPaletteLevel getPaletteLevel(int levelIndex) {
        IPaletteLevel level = null;
        if ((levelIndex >= 0) && (levelIndex < _paletteLevels.size())) {
            level = _paletteLevels.get(levelIndex);
        }
        return level;
    }

    /**
     * index may equal size() to append. Any other out-of-range index returns false and leaves both
     * the list and the change flag untouched.
     */
    @Override
    public boolean addPaletteLevel(int index, IPaletteLevel level) {
        boolean added = false;
        if ((index >= 0) && (index <= _paletteLevels.size())) {
            _paletteLevels.add(index, level);
            this.setChanged(true);
            added = true;
        }
        return added;
    }

    /**
     * An out-of-range index returns false without marking the palette changed.
     */
    @Override
    public boolean removePaletteLevel(int index) {
        boolean removed = false;
        if ((index >= 0) && (index < _paletteLevels.size())) {
            _paletteLevels.remove(index);
            this.setChanged(true);
            removed = true;
        }
        return removed;
    }

    /**
     * Returns the live list, not a copy, so adding or removing levels through it does not mark the
     * palette changed.
     */
    @Override
    public ArrayList<IPaletteLevel> getPaletteLevels() {
        return _paletteLevels;
    }

    @Override
    public String getPaletteName() {
        return _paletteName;
    }

    /**
     * The current name must not be null here. A null argument counts as a different name and marks
     * the palette changed.
     */
    @Override
    public void setPaletteName(String paletteName) {
        // mark as changed only when the name differs
        if (!this._paletteName.equals(paletteName)) {
            this.setChanged(true);
        }
        this._paletteName = paletteName;
    }

    /**
     * Once a level reports a change, _isChanged latches to true and stays true until
     * setChanged(false) clears it.
     */
    @Override
    public boolean isChanged() {
        // check if palette levels have changed
        for (int ii = 0; !_isChanged && ii < this.getPaletteLevels().size(); ++ii) {
            if (this.getPaletteLevel(ii).isLevelChanged()) {
                _isChanged = true;
            }
        }
        return _isChanged;
    }

    /**
     * Declared final because the constructors call it, and an override would run before a
     * subclass's own fields are set. Setting the flag to true leaves the level flags as they are.
     */
    @Override
    public final void setChanged(boolean hasChanged) {
        _isChanged = hasChanged;
        if (!_isChanged) {
            // when clearing the flag, the palette levels' flags are cleared too
            for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
                this.getPaletteLevel(ii).setLevelChanged(_isChanged);
            }
        }
    }

    @Override
    public IPaletteDefinition clone(String newPaletteName) {
        IPaletteDefinition newPaletteDef = new PaletteDefinitionImpl(this);
        newPaletteDef.setPaletteName(newPaletteName);
        return newPaletteDef;
    }

    @Override
    public boolean areContoursOutlined() {
        return _outlineContours;
    }

    @Override
    public boolean areContoursShaded() {
        return _shadeContours;
    }

    /**
     * As in the other setters, the palette is marked changed only when the value actually differs.
     */
    @Override
    public void enableContourOutlining(boolean enableOutlining) {
        if (_outlineContours != enableOutlining) {
            this._isChanged = true;
        }
        this._outlineContours = enableOutlining;
    }

    @Override
    public void enableContourShading(boolean enableShading) {
        if (_shadeContours != enableShading) {
            this.setChanged(true);
        }
        this._shadeContours = enableShading;
    }

    @Override
    public void ignoreTransparencyForOutline(boolean ignoreTransparencyForOutline) {
        if (_ignoreTransparencyForOutline != ignoreTransparencyForOutline) {
            this.setChanged(true);
        }
        this._ignoreTransparencyForOutline = ignoreTransparencyForOutline;
    }

    @Override
    public boolean isTransparencyForOutlineIgnored() {
        return _ignoreTransparencyForOutline;
    }

    @Override
    public boolean getUseFullPaletteForContouring() {
        return _useFullPaletteForContouring;
    }

    public void setUseFullPaletteForContouring(boolean useFullPaletteForContouring) {
        this._useFullPaletteForContouring = useFullPaletteForContouring;
    }

    /**
     * Each consistency check compares every level against level 0, and an empty palette counts as
     * consistent. Alpha is read from the color with transparency kept.
     */
    @Override
    public boolean isPrimaryColorTransparencyConsistent() {
        if (_paletteLevels.isEmpty()) {
            return true;
        }
        int topAlpha = this.getPaletteLevel(0).getPrimaryColor().getAlpha();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (topAlpha != this.getPaletteLevel(ii).getPrimaryColor().getAlpha()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSecondaryColorTransparencyConsistent() {
        if (_paletteLevels.isEmpty()) {
            return true;
        }
        int topAlpha = this.getPaletteLevel(0).getSecondaryColor().getAlpha();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (topAlpha != this.getPaletteLevel(ii).getSecondaryColor().getAlpha()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLineStyleConsistent() {
        if (_paletteLevels.isEmpty()) {
            return true;
        }
        float topLine[] = this.getPaletteLevel(0).getLineType();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (!DisplayStyleUtil.areLinesEqual(topLine, this.getPaletteLevel(ii).getLineType())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLineWidthConsistent() {
        if (_paletteLevels.isEmpty()) {
            return true;
        }
        int topLineWidth = this.getPaletteLevel(0).getLineWidth();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (topLineWidth != this.getPaletteLevel(ii).getLineWidth()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLineBackgroundTransparencyConsistent() {
        if (_paletteLevels.isEmpty()) {
            return true;
        }
        boolean topBackgroundTrans = this.getPaletteLevel(0).isBackgroundUsedForLine();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (topBackgroundTrans != this.getPaletteLevel(ii).isBackgroundUsedForLine()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isFillPatternConsistent() {
        if (_paletteLevels.size() == 0) {
            return true;
        }
        int topFill = this.getPaletteLevel(0).getFillPattern();
        for (int ii = 1; ii < this.getPaletteLevels().size(); ++ii) {
            if (topFill != this.getPaletteLevel(ii).getFillPattern()) {
                return false;
            }
        }
        return true;
    }

    /**
     * This also requires outline transparency to be ignored. A palette whose levels all match
     * still reports false when that flag is off.
     */
    @Override
    public boolean isPaletteDefinitionConsistent() {
        return (this.isTransparencyForOutlineIgnored() &&
                this.isPrimaryColorTransparencyConsistent() &&
                this.isSecondaryColorTransparencyConsistent() &&
                this.isLineStyleConsistent() &&
                this.isLineWidthConsistent() &&
                this.isLineBackgroundTransparencyConsistent() &&
                this.isFillPatternConsistent());
    }

    /**
     * Each set...Consistent method copies one value from the level at topRangeIndex to every
     * level, and does nothing for an index outside the list. Here only alpha is replaced: each
     * level keeps its own RGB, and levels already at the target alpha are not touched.
     */
    @Override
    public void setPrimaryColorTransparencyConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        int topAlpha = this.getPaletteLevel(topRangeIndex).getPrimaryColor().getAlpha();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            Color curColor = this.getPaletteLevel(ii).getPrimaryColor();
            if (curColor.getAlpha() != topAlpha) {
                Color newColor = new Color(curColor.getRed(), curColor.getGreen(), curColor.getBlue(), topAlpha);
                this.getPaletteLevel(ii).setPrimaryColor(newColor);
            }
        }
    }

    @Override
    public void setSecondaryColorTransparencyConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        int topAlpha = this.getPaletteLevel(topRangeIndex).getSecondaryColor().getAlpha();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            Color curColor = this.getPaletteLevel(ii).getSecondaryColor();
            if (curColor.getAlpha() != topAlpha) {
                Color newColor = new Color(curColor.getRed(), curColor.getGreen(), curColor.getBlue(), topAlpha);
                this.getPaletteLevel(ii).setSecondaryColor(newColor);
            }
        }
    }

    /**
     * setLineType stores the array it is given, so afterwards every level holds the same float[]
     * instance as the reference level.
     */
    @Override
    public void setLineStyleConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        float topLine[] = this.getPaletteLevel(topRangeIndex).getLineType();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            this.getPaletteLevel(ii).setLineType(topLine);
        }
    }

    @Override
    public void setLineWidthConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        int topLineWidth = this.getPaletteLevel(topRangeIndex).getLineWidth();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            this.getPaletteLevel(ii).setLineWidth(topLineWidth);
        }
    }

    @Override
    public void setLineBackgroundTransparencyConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        boolean topLineBackgroundTrans = this.getPaletteLevel(topRangeIndex).isBackgroundUsedForLine();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            this.getPaletteLevel(ii).useBackgroundForLine(topLineBackgroundTrans);
        }
    }

    @Override
    public void setFillPatternConsistent(int topRangeIndex) {
        if (topRangeIndex < 0 || _paletteLevels.size() <= topRangeIndex) {
            return;
        }
        int topFill = this.getPaletteLevel(topRangeIndex).getFillPattern();
        for (int ii = 0; ii < this.getPaletteLevels().size(); ++ii) {
            this.getPaletteLevel(ii).setFillPattern(topFill);
        }
    }

    /**
     * The ignore-transparency-for-outline flag is not set here, so isPaletteDefinitionConsistent
     * can still return false after this call.
     */
    @Override
    public void setPaletteDefinitionConsistent(int topRangeIndex) {
        this.setPrimaryColorTransparencyConsistent(topRangeIndex);
        this.setSecondaryColorTransparencyConsistent(topRangeIndex);
        this.setLineStyleConsistent(topRangeIndex);
        this.setLineWidthConsistent(topRangeIndex);
        this.setFillPatternConsistent(topRangeIndex);
        this.setLineBackgroundTransparencyConsistent(topRangeIndex);
    }
}
