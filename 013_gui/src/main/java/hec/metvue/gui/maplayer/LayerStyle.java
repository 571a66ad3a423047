package hec.metvue.gui.maplayer;

import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

import rma.util.FillPatternFactory;

/**
 * Store style info for contour layers.
 */
class LayerStyle {

  /**
   * Optional background dash stroke. It is only created when the level uses its background for
   * the line and the line type is not solid.
   */
  public BasicStroke dashStroke;

  /**
   * Line stroke used to render this contour level, with the dash pattern of the level's line type.
   */
  public BasicStroke lineStroke;

  /**
   * The primary color of this style.
   */
  public Color primaryColor;

  /**
   * The secondary color of this style.
   */
  public Color secondaryColor;

  /**
   * The level's primary color for the given alternate color display setting.
   */
  public Color altPrimaryColor;

  /**
   * The level's secondary color for the given alternate color display setting.
   */
  public Color altSecondaryColor;

  /**
   * Fill pattern paint made from the level's fill pattern and the secondary color. Only set when
   * the level has a fill pattern.
   */
  public Paint fillPaint;

  /**
   * Whether the background dash stroke is used for the line.
   */
  public boolean dashed;

  /**
   * Only the owner's black/white switch flag is read, and only once, inside the constructor.
   */
  final TinContourLayer owner;

  /**
   * Create a LayerStyle. The data is derived from the "level" parameter and the alternate color
   * display flag.
   */
  public LayerStyle(TinContourLayer owner, IPaletteLevel level, boolean alternateColorDisplay) {
    this.owner = owner;
    this.dashStroke = null;
    this.lineStroke = null;
    this.primaryColor = null;
    this.secondaryColor = null;
    this.altPrimaryColor = null;
    this.altSecondaryColor = null;
    this.fillPaint = null;
    this.dashed = false;

    // Optional dash stroke.
    this.dashed = (level.isBackgroundUsedForLine() && !DisplayStyleUtil.isLineSolid(level.getLineType()));

    // Specify endcap and joint depending on the stroke dash and the size.
    int m = 0;
    // With m = 1 the stroke gets BasicStroke.CAP_ROUND and JOIN_ROUND. Dashed lines 3 or wider
    // keep 0, which means CAP_BUTT and JOIN_MITER, so dash ends are not extended into the gaps.
    if (DisplayStyleUtil.isLineSolid(level.getLineType()) || level.getLineWidth() < 3) {
      m = 1;
    }
    final int endcap = m;
    final int linejoin = m;

    // Specify the optional dash stroke.
    if (this.dashed) {
      // Same width, cap, join and miter limit as the line stroke, but with the first pattern in
      // LineStyleValues.
      this.dashStroke = new BasicStroke(level.getLineWidth(), endcap, linejoin, 10, DisplayStyleUtil.LineStyleValues.get(0), 0);
    }

    // Specify the line stroke.
    this.lineStroke = new BasicStroke(level.getLineWidth(), endcap, linejoin, 10, level.getLineType(), 0);

    // The alt colors depend on the alternate display flag; the plain colors ignore it.
    this.altPrimaryColor = level.getPrimaryColor(alternateColorDisplay);
    this.altSecondaryColor = level.getSecondaryColor(alternateColorDisplay);
    this.primaryColor = level.getPrimaryColor();
    this.secondaryColor = level.getSecondaryColor();

    // The flag is sampled here, so styles built before it changes keep their earlier colors.
    if (owner._switchBlackWhite) {
      this.altPrimaryColor = DisplayStyleUtil.switchBlackAndWhite(this.altPrimaryColor, true);
      this.altSecondaryColor = DisplayStyleUtil.switchBlackAndWhite(this.altSecondaryColor, true);
      this.primaryColor = DisplayStyleUtil.switchBlackAndWhite(this.primaryColor, true);
      this.secondaryColor = DisplayStyleUtil.switchBlackAndWhite(this.secondaryColor, true);
    }
    // A pattern of 0 leaves fillPaint null. The secondary color is read after the black/white
    // swap, so the fill follows that swap.
    if (level.getFillPattern() != 0) {
      this.fillPaint = FillPatternFactory.createFillPattern(level.getFillPattern(), this.secondaryColor);
    }
  }
}
