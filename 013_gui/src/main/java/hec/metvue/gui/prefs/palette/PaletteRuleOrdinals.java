/*
 * Builds a lookup table from each rule's ordinal to a code: 1 to 3 for three named rules, and 0
 * for any others.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelInterpretationRule;

/**
 * Maps each palette level interpretation rule's ordinal to a case index.
 */
class PaletteRuleOrdinals
{
    static final int[] ordinalMap;

    static
    {
        ordinalMap = new int[PaletteLevelInterpretationRule.values().length];

        // Each entry is set in its own try block, so a rule constant missing at run time leaves
        // that entry 0 instead of failing class setup.
        try
        {
            ordinalMap[PaletteLevelInterpretationRule.UseTopPaletteLevelForExceedance.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex)
        {
        }

        try
        {
            ordinalMap[PaletteLevelInterpretationRule.QuitAtTopPaletteLevel.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex)
        {
        }

        try
        {
            ordinalMap[PaletteLevelInterpretationRule.RecycleColorPalette.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex)
        {
        }
    }

}
