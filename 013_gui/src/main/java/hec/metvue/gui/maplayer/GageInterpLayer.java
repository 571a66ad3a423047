/*
 * Paints a triangulated gage network onto the map. It fetches the control-file gage TIN from the
 * interpolation model and triangulates it if it has no triangles yet. It then draws the triangle
 * edges that fall inside the visible area, and a symbol with an optional label for each point,
 * classed as deleted, extrapolated or normal. Every colour can be swapped through the black/white
 * switch, and label fonts are cached per point type. A kill call sets a shared atomic flag that
 * the drawing loops check, and each paint clears that flag when it ends.
 */
package hec.metvue.gui.maplayer;

import hec.map.MapScale;
import hec.metvue.base.tin.spatialUtil.ExtrapolatedPointList;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rma.util.RmaSymbol;

public class GageInterpLayer implements IBackgroundPaintable, IBlackWhiteSwitchable {

  private final String layerName;
  private boolean enabled = true;
  private boolean blackAndWhiteSwitched = false;
  private boolean paintCompleted = false;
  private final MapScale mapScale;
  private final ICoordinateConversion coordinateConversion;
  private final IGageInterp gageInterp;

  private final boolean drawTriangles;
  private final boolean drawNormalPoints;
  private final Color normalColor;
  private final Color normalBackground;

  private final boolean drawExtrapolated;
  private final Color extrapolatedColor;
  private final Color extrapolatedBackground;

  private final boolean drawDeleted;
  private final Color deletedColor;
  private final Color deletedBackground;

  private final boolean drawLabels;
  private final Color extrapolatedLineColor;
  private final double extrapolatedLineWidth;
  private final Color lineColor;
  private final double lineWidth;
  private final Font font;

  /**
   * One label font per gage type, built on first use with the black/white state at that moment.
   * It is cleared when the switch changes, so cached labels follow later switch changes.
   */
  private final Map<GageInterpDraw$GageType, Font> fontCache;
  /**
   * Set by kill and read inside both drawing loops and by triangulation. It is reset to false at
   * the end of every paint, so a kill that arrives between paints stops the next paint's loops at
   * once.
   */
  private AtomicBoolean cancelled = new AtomicBoolean(false);

  public GageInterpLayer(
          String layerName,
          MapScale mapScale,
          IGageInterp gageInterp,
          boolean drawTriangles,
          boolean drawNormalPoints,
          Color normalColor,
          Color normalBackground,
          boolean drawExtrapolated,
          Color extrapolatedColor,
          Color extrapolatedBackground,
          boolean drawDeleted,
          Color deletedColor,
          Color deletedBackground,
          boolean drawLabels,
          Color extrapolatedLineColor,
          double extrapolatedLineWidth,
          Color lineColor,
          double lineWidth,
          Font font,
          ICoordinateConversion coordinateConversion)
  {
    this.fontCache = new HashMap<GageInterpDraw$GageType, Font>();
    this.layerName = layerName;
    this.mapScale = mapScale;
    this.gageInterp = gageInterp;
    this.drawTriangles = drawTriangles;
    this.drawNormalPoints = drawNormalPoints;
    // A null colour falls back to a default, but the background colours have no default. They stay
    // null, and labels then get no background.
    this.normalColor = normalColor != null ? normalColor : Color.black;
    this.normalBackground = normalBackground;
    this.drawExtrapolated = drawExtrapolated;
    this.extrapolatedColor = extrapolatedColor != null ? extrapolatedColor : Color.blue;
    this.extrapolatedBackground = extrapolatedBackground;
    this.drawDeleted = drawDeleted;
    this.deletedColor = deletedColor != null ? deletedColor : Color.red;
    this.deletedBackground = deletedBackground;
    this.drawLabels = drawLabels;
    this.extrapolatedLineColor = extrapolatedLineColor != null ? extrapolatedLineColor : new Color(0, 127, 0);
    this.extrapolatedLineWidth = extrapolatedLineWidth;
    this.lineColor = lineColor != null ? lineColor : Color.blue;
    this.lineWidth = lineWidth;
    // The fallback is plain Arial at 12 points. Symbol size and label size are both derived from
    // this font.
    this.font = font != null ? font : new Font("Arial", 0, 12);
    this.coordinateConversion = coordinateConversion;
  }

  @Override
  public boolean kill(boolean toKill) throws Exception {
    // Passing false clears a pending cancel. The argument is returned unchanged.
    this.cancelled.set(toKill);
    return toKill;
  }

  @Override
  public boolean paintCompleted()
  {
    return this.paintCompleted;
  }

  @Override
  public void setEnabled(boolean newVal)
  {
    this.enabled = newVal;
  }

  @Override
  public boolean isEnabled()
  {
    return this.enabled;
  }

  @Override
  public boolean getBlackAndWhiteSwitched()
  {
    return this.blackAndWhiteSwitched;
  }

  @Override
  public void setBlackAndWhiteSwitched(boolean blackAndWhiteSwitched)
  {
    // The cache is cleared only on a real change, so fonts built for the old state are never
    // reused after the switch flips.
    if (this.blackAndWhiteSwitched != blackAndWhiteSwitched) {
      this.fontCache.clear();
    }
    this.blackAndWhiteSwitched = blackAndWhiteSwitched;
  }

  @Override
  public void paint(Graphics g) throws Exception {
    try {
      // Reset first so that callers see false while a paint is running or after it throws.
      this.paintCompleted = false;

      if (this.mapScale == null) {
        throw new Exception("Mapscale is not defined.");
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (this.gageInterp == null) {
        throw new Exception("MetInterp model not defined.");
      }
    } catch (Exception e) {
      throw e;
    }

    // Stroke, colour and font are changed on a copy, so the caller's Graphics is left untouched.
    // The copy is disposed in the finally block.
    Graphics2D g2d = (Graphics2D)g.create();
    try
    {
      Stroke stroke = g2d.getStroke();

      List errors = new ArrayList();
      ITINGrid rawTinGrid = this.gageInterp.getControlFileGageTin(errors);
      try {
        // Returning here still runs the finally block, so a missing or non-extrapolated grid
        // counts as a completed paint unless a cancel is pending.
        if ((rawTinGrid == null) || (!(rawTinGrid instanceof ExtrapolatedPointList))) {
          return;
        }
      } catch (Exception e) {
        throw e;
      }
      ExtrapolatedPointList tinGrid = (ExtrapolatedPointList)rawTinGrid;

      // Extrapolated indexes are turned into point objects so that edges and points can be tested
      // by set membership. This relies on the equality and hashCode of ITINPoint.
      Set<ITINPoint> extrapolatedPoints = new HashSet(tinGrid.getExtrapolatedPointIndexes().size());
      for (int index : (List<Integer>) (List) tinGrid.getExtrapolatedPointIndexes()) {
        extrapolatedPoints.add(tinGrid.getTinPoints().get(index));
      }

      Rectangle clip = g2d.getClipBounds();
      if (clip == null) {
        clip = g2d.getDeviceConfiguration().getBounds();
      }
      // Screen y grows downward, so the bottom pixel row (y + height) gives the minimum northing.
      // For a clip of x=0, y=0, w=800, h=600 the minimum corner is (x2e(0), y2n(600)) and the
      // maximum corner is (x2e(800), y2n(0)).
      MinMaxBox clipBounds = new MinMaxBox(new XYPoint(this.mapScale.x2e(clip.x), this.mapScale.y2n(clip.y + clip.height)), new XYPoint(this.mapScale.x2e(clip.width + clip.x), this.mapScale.y2n(clip.y)));

      try
      {
        // Triangulation runs only when the grid has no triangles, and the triangles then stay on
        // the grid for later paints. The cancel flag is passed along so a kill can stop
        // triangulation too.
        if (tinGrid.getTriangles().isEmpty())
          tinGrid.triangulate(false, this.coordinateConversion, this.cancelled);
      }
      catch (Exception e) {
        throw e;
      }

      if (this.drawTriangles) {
        IXYPoint a = null; IXYPoint b = null;

        // Cap 0 is butt and join 1 is round, with a miter limit of 10.
        Stroke triangleStroke = new BasicStroke((float)this.lineWidth, 0, 1, 10.0F);
        Stroke extrapolatedTriangleStroke = new BasicStroke((float)this.extrapolatedLineWidth, 0, 1, 10.0F);
        for (Triangle t : (List<Triangle>) (List) tinGrid.getTriangles()) {
          try {
            if (this.cancelled.get())
              break;
          }
          catch (Exception e) {
            throw e;
          }

          for (int side = 0; side < 3; side++)
          {
            ITINPoint inPointA = tinGrid.getTinPoints().get(t.getVertexIndex(side));
            ITINPoint inPointB = tinGrid.getTinPoints().get(t.getVertexIndex((side + 1) % 3));
            // An edge shared with a neighbouring triangle is drawn by only one of the two.
            try {
              // Side i runs from vertex i to vertex (i + 1) % 3. A boundary edge has a negative
              // neighbour index and is always drawn. A shared edge is drawn only by the triangle
              // whose hashCode is not greater than its neighbour's, so if both hashes are equal,
              // both triangles draw it.
              if ((t.getAdjacentTriangleIndex(side) >= 0) && (tinGrid.getTriangles().get(t.getAdjacentTriangleIndex(side)).hashCode() < t.hashCode())) continue;
            }
            catch (Exception e) {
              throw e;
            }

            // a and b are passed back in as output holders and reused for every edge.
            a = inPointA.getXY(this.coordinateConversion, a);
            b = inPointB.getXY(this.coordinateConversion, b);

            try
            {
              // This is a bounding-box test only. An edge whose box overlaps the visible area is
              // drawn in full and cut off by the graphics clip.
              if ((Math.max(a.getX(), b.getX()) < clipBounds.min().getX()) || (Math.min(a.getX(), b.getX()) > clipBounds.max().getX()) || (Math.max(a.getY(), b.getY()) < clipBounds.min().getY()) || (Math.min(a.getY(), b.getY()) > clipBounds.max().getY()))
                continue;
            }
            catch (Exception e) {
              throw e;
            }

            Color lineColor;
            try
            {
              // An edge touching even one extrapolated point takes the extrapolated colour and
              // width.
              if ((extrapolatedPoints.contains(inPointA)) || (extrapolatedPoints.contains(inPointB))) {
                lineColor = this.extrapolatedLineColor;
                g2d.setStroke(extrapolatedTriangleStroke);
              } else {
                lineColor = this.lineColor;
                g2d.setStroke(triangleStroke);
              }
            } catch (Exception e) {
              throw e;
            }

            if (this.blackAndWhiteSwitched) {
              // Edge colours are switched with false, while symbols and label fonts are switched
              // with true.
              lineColor = DisplayStyleUtil.switchBlackAndWhite(lineColor, false);
            }
            g2d.setColor(lineColor);
            g2d.drawLine(this.mapScale.e2x(a.getX()), this.mapScale.n2y(a.getY()), this.mapScale.e2x(b.getX()), this.mapScale.n2y(b.getY()));
          }
        }
      }
      g2d.setFont(this.font);
      // This 3-pixel stroke is used only for deleted symbols. The other symbols use the caller's
      // original stroke.
      Stroke basicStroke = new BasicStroke(3.0F, 0, 1, 10.0F);
      int pointInd = -1;
      IXYPoint xyPoint = null;
      for (ITINPoint point : (List<ITINPoint>) (List) tinGrid.getTinPoints())
      {
        try {
          pointInd++;
          if (this.cancelled.get()) {
            break;
          }
        } catch (Exception e) {
          throw e;
        }
        GageInterpDraw$GageType pointType;
        int symbolId;
        Color symbolColor;
        String label;
        Stroke pointStroke;
        try
        {
          // Deleted is tested first, so a point that is both deleted and extrapolated is drawn as
          // deleted. A type that is turned off skips the point before any coordinate conversion.
          if (point.isDeleted()) {
            if (!this.drawDeleted) continue;
            pointType = GageInterpDraw$GageType.deleted;
            symbolId = 27;
            symbolColor = this.deletedColor;
            label = point.getTag() == null ? "" : point.getTag().toString();
            pointStroke = basicStroke;
          } else if (extrapolatedPoints.contains(point))
          {
            if (!this.drawExtrapolated) continue;
            pointType = GageInterpDraw$GageType.extrapolated;
            symbolId = 1;
            symbolColor = this.extrapolatedColor;
            // Extrapolated points are always labelled "EXT" instead of their tag. For other points
            // a null tag gives an empty label.
            label = "EXT";
            pointStroke = stroke; } else {
            if (!this.drawNormalPoints)
              continue;
            pointType = GageInterpDraw$GageType.normal;
            symbolId = 2;
            symbolColor = this.normalColor;
            label = point.getTag() == null ? "" : point.getTag().toString();
            pointStroke = stroke;
          }
        } catch (Exception e) {
          throw e;
        }

        xyPoint = point.getXY(this.coordinateConversion, xyPoint);
        try
        {
          // Points lying exactly on the clip edge are kept. Only points strictly outside are
          // skipped.
          if ((xyPoint.getX() < clipBounds.min().getX()) || (xyPoint.getX() > clipBounds.max().getX()) || (xyPoint.getY() < clipBounds.min().getY())) continue; if (xyPoint.getY() > clipBounds.max().getY())
            continue;
        }
        catch (Exception e) {
          throw e;
        }

        int xPos = this.mapScale.e2x(xyPoint.getX());
        int yPos = this.mapScale.n2y(xyPoint.getY());

        // The symbol is one point smaller than the base font, for example 11 for a 12-point font.
        float symbolSize = this.font.getSize2D() - 1.0F;
        if (this.blackAndWhiteSwitched)
        {
          symbolColor = DisplayStyleUtil.switchBlackAndWhite(symbolColor, true);
        }
        try {
          g2d.setStroke(pointStroke);
          RmaSymbol.draw(g2d, xPos, yPos, symbolId, symbolColor, symbolColor, symbolSize);
          // The stroke is restored after each symbol so the next one starts from the original
          // stroke.
          g2d.setStroke(stroke);

          if (!this.drawLabels)
            continue;
        } catch (Exception e) {
          throw e;
        }

        Font f = fontFor(pointType);
        g2d.setFont(f);
        // The label is shifted right and down by half the font size from the symbol centre, which
        // is 6 pixels each way for size 12.
        g2d.drawString(label, xPos + f.getSize() / 2, yPos + f.getSize() / 2);
      }
    }
    finally
    {
      try
      {
        // The flag is set only if no cancel was pending when painting stopped, so a killed paint
        // stays not completed.
        if (!this.cancelled.get())
          this.paintCompleted = true;
      }
      catch (Exception e) {
        throw e;
      }
      g2d.dispose();
      this.cancelled.set(false);
    }
  }

  /**
   * Returns the cached label font for the given gage type, creating it on first use.
   */
  private Font fontFor(GageInterpDraw$GageType type)
  {
    // Fonts are created lazily and reused until setBlackAndWhiteSwitched changes the state and
    // clears the cache.
    Font f = this.fontCache.get(type);
    if (f == null) {
      Map m = new HashMap();
      m.put(TextAttribute.FAMILY, this.font.getFamily());

      // The colours start at the normal values, so normal settings are used for any type not
      // matched below.
      Color foreground = this.normalColor;
      Color background = this.normalBackground;
      switch (type)
      {
      case normal:
         foreground = this.normalColor;
         background = this.normalBackground;
         break;
      case extrapolated:
        foreground = this.extrapolatedColor;
        background = this.extrapolatedBackground;
        break;
      case deleted:
        foreground = this.deletedColor;
        background = this.deletedBackground;
      }

      // A background attribute is added only when a background colour was configured. Otherwise
      // the label is drawn without a highlight.
      if (background != null) {
        if (this.blackAndWhiteSwitched) {
          background = DisplayStyleUtil.switchBlackAndWhite(background, true);
        }
        m.put(TextAttribute.BACKGROUND, background);
      }
      if (this.blackAndWhiteSwitched) {
        foreground = DisplayStyleUtil.switchBlackAndWhite(foreground, true);
      }
      m.put(TextAttribute.FOREGROUND, foreground);
      // Only the family and size are taken from the base font, so its bold or italic style is not
      // carried into the label font.
      m.put(TextAttribute.SIZE, Integer.valueOf(this.font.getSize()));
      f = new Font(m);
      this.fontCache.put(type, f);
    }
    return f;
  }
}
