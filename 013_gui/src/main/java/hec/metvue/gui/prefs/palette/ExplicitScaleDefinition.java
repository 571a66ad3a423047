package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

/**
 * A class that returns a specific contour scale
 *
 */
public class ExplicitScaleDefinition extends ScaleDefinitionBase {

    /**
     * default explicit scale definition
     */
    public static final String DEFAULTCALEDEFINITION = "explicit, SmoothInterpolationMode, .001, .01, .1, 1, 10, 100, 1000, 10000";
    /**
     * explicit values of the scale
     */
    private double explicitScale[] = {0.0, 100.0};

    /**
     * default constructor
     */
    public ExplicitScaleDefinition() {
    }

    /**
     * Constructor constructs an empty scale associated with name
     * @param scaleName the name of the scale
     */
    public ExplicitScaleDefinition(String scaleName) {
        super(scaleName);
    }

    /**
     * Constructs a copy of a scale
     * @param clonedScale the scale to copy
     */
    public ExplicitScaleDefinition(ExplicitScaleDefinition clonedScale) {
        super(clonedScale);
        explicitScale = clonedScale.explicitScale.clone();
    }

    /**
     * Construct an explicit scale from the specified strings with a name of scaleName
     * @param scaleName the name of the scale
     * @param explicitScaleDefinition definition strings: scale type, palette level exceedance rule, then the scale values
     * @throws Exception when the definition is not in the expected format
     */
    public ExplicitScaleDefinition(String scaleName, String explicitScaleDefinition[]) throws Exception {
        // Element 0 holds the scale type and is not read here. Element 1 is the palette level
        // exceedance rule.
        super(scaleName, explicitScaleDefinition[1]);
        if (explicitScaleDefinition.length < 4) {
            throw new Exception(IScaleDefinition.AttributeType.Explicit.toString() + " scale definitions must contain the scale type, whether to recycle the color palette and at least 2 scale values");
        }
        // Scale values start at element 2. DEFAULTCALEDEFINITION has ten fields, which gives eight
        // values, .001 through 10000.
        explicitScale = new double[explicitScaleDefinition.length - 2];
        try {
            for (int ii = 0; ii < explicitScaleDefinition.length - 2; ii++) {
                explicitScale[ii] = Double.parseDouble(explicitScaleDefinition[ii + 2]);
            }
        } catch (Exception parsingExcpt) {
            throw parsingExcpt;
        }
    }

    /**
     * Get a string representation for the explicit scale in the format:
     * <scaleType>,<paletteLevelExceedanceRule>,<value>,<value>,...
     * @return String in the format above.
     */
    @Override
    public String toString() {
        // Every value, including the last, is followed by a comma.
        StringBuilder sb = new StringBuilder();
        sb.append(getScaleType().toString()).append(",");
        sb.append(this.getPaletteLevelExceedanceRule().toString()).append(",");
        for (int ii = 0; ii < this.getExplicitScale().length; ii++) {
            sb.append(this.getExplicitScale()[ii]).append(",");
        }
        return sb.toString();
    }

    @Override
    public double[] getScale(double minimum, double maximum, int numberOfPaletteLevels) {
        double returnArray[];
        // Trimming happens only when there are fewer palette levels than intervals (values minus
        // one). The minimum is not used, and only values past the first one that reaches the
        // maximum are dropped. Example: the eight default values, 5 levels and maximum 50. 1000
        // and 100 are not below 50 but 10 is, so maxIndex stops at 5 and .001 through 100 are
        // returned. A maximum at or below the first value leaves a single value.
        if (numberOfPaletteLevels < explicitScale.length - 1) {
            int minIndex = 0;
            int maxIndex = explicitScale.length - 1;
            // drop the top values that lie entirely above the maximum
            for (; maxIndex > 0; maxIndex--) {
                if (explicitScale[maxIndex - 1] < maximum) {
                    break;
                }
            }
            returnArray = new double[maxIndex - minIndex + 1];
            for (int ii = minIndex; ii <= maxIndex; ii++) {
                returnArray[ii - minIndex] = explicitScale[ii];
            }
        } else {
            // This returns a copy, so callers cannot alter the stored scale through the result.
            returnArray = explicitScale.clone();
        }
        return returnArray;
    }

    @Override
    public AttributeType getScaleType() {
        return IScaleDefinition.AttributeType.Explicit;
    }

    @Override
    public IScaleDefinition clone(String newScaleName) {
        ExplicitScaleDefinition cloned = new ExplicitScaleDefinition(this);
        cloned.setScaleName(newScaleName);
        return cloned;
    }

    /**
     * @return double[] explicit values for the scale
     */
    public double[] getExplicitScale() {
        // Returns the live array; edits made to it do not mark the scale changed.
        return explicitScale;
    }

    /**
     * Set the defined explicitScale curve
     * @param explicitScale the explicit values for the scale
     */
    public void setExplicitScale(double[] explicitScale) {
        // Always marks the scale changed, even for equal values, and keeps the caller's array
        // without copying it.
        this.setChanged(true);
        this.explicitScale = explicitScale;
    }
}
