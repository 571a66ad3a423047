package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.util.logging.Level;

/**
 * The ScaleDefinitionBase contains some commonly used fields and some
 * helper functions for working with definitions of scales.
 *
 */
public abstract class ScaleDefinitionBase implements IScaleDefinition {

    /**
     * Name of the contour scale
     */
    private String scaleName = "unknown";
    /**
     * private variable indicating if scale values have changed
     */
    private boolean changed = false;
    /**
     * Rule that specifies how to interpret palette level exceedances
     */
    private IScaleDefinition.PaletteLevelInterpretationRule paletteLevelExceedanceRule = IScaleDefinition.PaletteLevelInterpretationRule.UseTopPaletteLevelForExceedance;

    /**
     * Creates an unchanged scale named unknown
     */
    public ScaleDefinitionBase() {
    }

    /**
     * @param scaleName the name of the scale
     */
    public ScaleDefinitionBase(String scaleName) {
        // A scale created with a name starts out marked changed.
        this.scaleName = scaleName;
        changed = true;
    }

    /**
     * @param scaleName the name of the scale
     * @param paletteLevelExceedanceRule the name of the palette level exceedance rule
     */
    public ScaleDefinitionBase(String scaleName, String paletteLevelExceedanceRule) {
        this(scaleName);
        try {
            // valueOf needs the exact enum constant name. An unknown or null name is logged at
            // INFO, and the default UseTopPaletteLevelForExceedance rule is kept.
            this.paletteLevelExceedanceRule = PaletteLevelInterpretationRule.valueOf(paletteLevelExceedanceRule);
        } catch (Exception resolutionException) {
        	MetVueLogger.log(ExplicitScaleDefinition.class.getName(), new LogSourceIdentifier("Scale",scaleName), Level.INFO, resolutionException);
        }
    }

    /**
     * The copy starts out marked changed.
     */
    public ScaleDefinitionBase(ScaleDefinitionBase clonedScaleDef) {
        scaleName = clonedScaleDef.scaleName;
        changed = true;
        paletteLevelExceedanceRule = clonedScaleDef.paletteLevelExceedanceRule;
    }

    @Override
    public String getScaleName() {
        return scaleName;
    }

    /**
     * @param scaleName the new name of the scale
     */
    public void setScaleName(String scaleName) {
        // The current name must not be null here. A null argument counts as a different name and
        // marks the scale changed.
        if (!this.scaleName.equals(scaleName)) {
            setChanged(true);
        }
        this.scaleName = scaleName;
    }

    /**
     * @see IScaleDefinition#isChanged()
     * @return true if the scale has changed
     */
    @Override
    public boolean isChanged() {
        return changed;
    }

    /**
     * @see IScaleDefinition#setChanged(boolean)
     * @param changed a boolean set to true if the scale has changed
     */
    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * @return the paletteLevelExceedanceRule
     */
    @Override
    public PaletteLevelInterpretationRule getPaletteLevelExceedanceRule() {
        return paletteLevelExceedanceRule;
    }

    /**
     * @param paletteLevelExceedanceRule the paletteLevelExceedanceRule rule
     */
    public void setPaletteLevelExceedanceRule(PaletteLevelInterpretationRule paletteLevelExceedanceRule) {
        // Only a different rule marks the scale changed.
        if (this.paletteLevelExceedanceRule != paletteLevelExceedanceRule) {
            this.paletteLevelExceedanceRule = paletteLevelExceedanceRule;
            setChanged(true);
        }
    }
}
