/*
 * Declares the settings for labelling TIN point values on a map panel: a palette level for values
 * below the scale, the unit family for output, the font, the label colours, and switches for
 * showing gage names and amounts and for following palette transparency, background and scale
 * colour. Each property is a plain getter paired with a setter.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.UnitConversion;
import java.awt.Color;
import java.awt.Font;

/**
 * How a map panel draws the TIN point values.
 */
public interface ITinZValuesDisplaySettings {
    /**
     * The under-scale setting is a whole IPaletteLevel, not only a colour, so it carries whatever
     * that level holds.
     */
    IPaletteLevel getUnderScaleDef();
    void setUnderScaleDef( IPaletteLevel underScaleDef );
    UnitConversion.UNITFAMILY getOutputUnits();
    void setOutputUnits( UnitConversion.UNITFAMILY outputUnits );
    boolean isIgnorePaletteTransparency();
    void setIgnorePaletteTransparency( boolean ignorePaletteTransparency );
    boolean isIgnoreBackgroundColor();
    void setIgnoreBackgroundColor( boolean ignoreBackgroundColor );
    Font getFont();
    void setFont( Font font );
    boolean isShowGageName();
    void setShowGageName( boolean showGageName );
    boolean isShowGageAmount();
    void setShowGageAmount( boolean showGageAmount );
    boolean isGageLabelFollowsScaleColor();
    void setGageLabelFollowsScaleColor( boolean gageLabelFollowsScaleColor );
    Color getBackgroundLabelColor();
    void setBackgroundLabelColor( Color backgroundLabelColor );
    Color getForegroundLabelColor();
    void setForegroundLabelColor( Color foregroundLabelColor );
}

