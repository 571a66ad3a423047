/*
 * Draws every shape of a shapefile layer on the map, looking up the point, line and area property
 * sets for the viewport's current scale on each paint. Line and area shapes become view-space
 * paths, used both for drawing and for testing whether a pop-up click hit a shape. A hit opens a
 * menu whose item shows one dialog per layer, kept for reuse. The static block registers with
 * DrawPropPanelFactory which editing panel each property class uses when the class loads, before
 * any dialog of a layer exists. getDrawingProperties hands the dialog the sets themselves, so
 * edits and scale changes made there apply at the next paint.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.DrawPropDialog;
import com.ixnebex.factory.DrawPropPanelFactory;
import com.ixnebex.ui.JunctionDrawPropPanel;
import com.ixnebex.ui.ReachDrawPropPanel;
import com.ixnebex.ui.XSectionDrawPropPanel;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeMultiPoint;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Field;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The layer of a map file (a shapefile's points, lines and areas), drawn with drawing properties that the
 * Drawing Properties dialog edits (the layer's pop-up menu on the map): points with the junction
 * properties, lines with the reach properties, areas with the cross-section (area) properties, each
 * chosen for the map's scale.
 */
public class DrawPropMapGlyph extends MapGlyph
{
	private static final Logger LOGGER = Logger.getLogger(DrawPropMapGlyph.class.getName());
	/** How near (in pixels) the mouse must be to a point or line to pick it. */
	private static final int PICK_DISTANCE = 4;

	static
	{
		DrawPropPanelFactory.addPanelMapping(JunctionDrawPropData.class, JunctionDrawPropPanel.class);
		DrawPropPanelFactory.addPanelMapping(ReachDrawPropData.class, ReachDrawPropPanel.class);
		DrawPropPanelFactory.addPanelMapping(XSectionDrawPropData.class, XSectionDrawPropPanel.class);
	}

	/**
	 * One set for each kind, made with the public constructors so each starts with only its
	 * scale-0 defaults; they live as long as the layer.
	 */
	private final JunctionDrawPropData _points = new JunctionDrawPropData();
	private final ReachDrawPropData _lines = new ReachDrawPropData();
	private final XSectionDrawPropData _areas = new XSectionDrawPropData();
	private DrawPropDialog _dialog;

	/** The layer of the map file, read here if it was not yet. */
	public DrawPropMapGlyph(MapPanel mapPanel, MapObject map)
	{
		super(mapPanel, map);
		// A map without an extent is taken as not yet read. A failed load is only logged, and the
		// layer is still made.
		if (map.getExtent() == null)
		{
			try
			{
				map.load();
			}
			catch (IOException e)
			{
				LOGGER.log(Level.WARNING, "cannot read the map " + map.getName(), e);
			}
		}
	}

	private List<AiShapeObject> getShapes()
	{
		// Gives an empty list when the map object isn't a MapObject, so drawing and picking find
		// nothing instead of failing.
		return getMapObject() instanceof MapObject ? ((MapObject) getMapObject()).getShapes() : Collections.<AiShapeObject>emptyList();
	}

	/** @return the sets of drawing properties: points, lines, areas */
	public List<AbstractDrawPropData> getDrawingProperties()
	{
		// A new list on each call, but holding the same set objects in a fixed order: points,
		// lines, areas.
		List<AbstractDrawPropData> list = new ArrayList<AbstractDrawPropData>();
		list.add(_points);
		list.add(_lines);
		list.add(_areas);
		return list;
	}

	/** Adds a scale to each set, starting with the properties used at that scale so far. */
	public void newDrawPropData(int scale)
	{
		for (AbstractDrawPropData data : getDrawingProperties())
		{
			// Each set ignores a scale that is not positive or is already present, so calling this
			// twice adds nothing more.
			data.addScale(scale);
		}
	}

	public void deleteDrawPropertiesForScale(int scale)
	{
		// Drops the scale from all three sets; removeScale keeps scale 0, the defaults.
		for (AbstractDrawPropData data : getDrawingProperties())
		{
			data.removeScale(scale);
		}
	}

	@Override
	public void draw(Graphics g, MapScale scale)
	{
		// The viewport's scale is cut to an int and picks each set's data once per paint, so all
		// shapes of one kind look the same.
		int mapScale = (int) getMapPanel().viewport().computeMapScale();
		JunctionDrawPropData points = (JunctionDrawPropData) _points.getDataForScale(mapScale);
		ReachDrawPropData lines = (ReachDrawPropData) _lines.getDataForScale(mapScale);
		XSectionDrawPropData areas = (XSectionDrawPropData) _areas.getDataForScale(mapScale);
		Graphics2D g2 = (Graphics2D) g;
		for (AiShapeObject shape : getShapes())
		{
			if (shape instanceof AiShapePoint)
			{
				drawPoint(g2, scale.wp2lp(((AiShapePoint) shape).getWorldPt()), points, shape);
			}
			else if (shape instanceof AiShapeMultiPoint)
			{
				for (WorldPt wp : ((AiShapeMultiPoint) shape).getWorldPts())
				{
					// Every member of a multipoint is drawn like a single point, each with the
					// shape's name beside it when names are on.
					drawPoint(g2, scale.wp2lp(wp), points, shape);
				}
			}
			else if (shape instanceof AiShapeArc)
			{
				Path2D path = toPath(shape, scale);
				// Lines are drawn twice: first 2 pixels wider in the outline colour, then at their
				// own width in the fill colour, leaving a 1-pixel border on each side. With the
				// defaults both colours are blue, so no border shows.
				g2.setStroke(new BasicStroke(lines.reachWidth + 2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.setColor(lines.outlineColor);
				g2.draw(path);
				g2.setStroke(new BasicStroke(lines.reachWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.setColor(lines.fillColor);
				g2.draw(path);
				drawName(g2, shape, lines.drawReachName, lines.nameFont, scale);
			}
			else if (shape instanceof AiShapePolygon)
			{
				Path2D path = toPath(shape, scale);
				// Areas are filled first and outlined afterwards, so the outline stays on top of
				// the fill.
				g2.setColor(areas.fillColor);
				g2.fill(path);
				g2.setStroke(new BasicStroke(areas.xsectionWidth));
				g2.setColor(areas.outlineColor);
				g2.draw(path);
				drawName(g2, shape, areas.drawXSectionName, areas.nameFont, scale);
			}
		}
	}

	/** @return the view path of a line or area shape (its holes left out) */
	private static Path2D toPath(AiShapeObject shape, MapScale scale)
	{
		// Even-odd winding lets a ring lying inside another ring of a polygon cut a hole. Each
		// part of a line becomes its own open subpath.
		Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		if (shape instanceof AiShapeArc)
		{
			for (WorldLine line : ((AiShapeArc) shape).getArcLines())
			{
				addRing(path, line.pts, scale, false);
			}
		}
		else if (shape instanceof AiShapePolygon)
		{
			for (WorldRegion region : ((AiShapePolygon) shape).getRegions())
			{
				addRing(path, region.pts, scale, true);
			}
		}
		return path;
	}

	/** @return true if the view point lies on a shape: near a point or line, inside an area */
	private boolean isOnShape(LocalPt lp, MapScale scale)
	{
		for (AiShapeObject shape : getShapes())
		{
			// Points and multipoints are tested against a square reaching PICK_DISTANCE to each
			// side; other shapes give no points here and go on to the path test.
			List<WorldPt> points = shape instanceof AiShapePoint ? Collections.singletonList(((AiShapePoint) shape).getWorldPt())
				: shape instanceof AiShapeMultiPoint ? ((AiShapeMultiPoint) shape).getWorldPts() : Collections.<WorldPt>emptyList();
			for (WorldPt wp : points)
			{
				LocalPt p = scale.wp2lp(wp);
				if (Math.abs(p.x - lp.x) <= PICK_DISTANCE && Math.abs(p.y - lp.y) <= PICK_DISTANCE)
				{
					return true;
				}
			}
			Path2D path = toPath(shape, scale);
			// For point shapes the path is empty and contains nothing. Areas test the inside of
			// the path; lines test a stroke 2 * PICK_DISTANCE wide, which reaches 4 pixels to
			// either side of the line.
			if (shape instanceof AiShapePolygon ? path.contains(lp.x, lp.y)
				: new BasicStroke(2 * PICK_DISTANCE).createStrokedShape(path).contains(lp.x, lp.y))
			{
				return true;
			}
		}
		return false;
	}

	private static void addRing(Path2D path, List<WorldPt> pts, MapScale scale, boolean close)
	{
		for (int i = 0; i < pts.size(); i++)
		{
			LocalPt lp = scale.wp2lp(pts.get(i));
			// Each ring starts a new subpath with moveTo, so separate parts are not joined by an
			// extra segment. An empty list adds nothing and skips closePath.
			if (i == 0)
			{
				path.moveTo(lp.x, lp.y);
			}
			else
			{
				path.lineTo(lp.x, lp.y);
			}
		}
		if (close && !pts.isEmpty())
		{
			path.closePath();
		}
	}

	private static void drawPoint(Graphics2D g2, LocalPt lp, JunctionDrawPropData data, AiShapeObject shape)
	{
		int w = data.junctionWidth;
		g2.setColor(data.fillColor);
		// The square is placed with integer halves: width 7 gives an offset of 3, so the square
		// starts 3 pixels up and left of the point.
		g2.fillRect(lp.x - w / 2, lp.y - w / 2, w, w);
		g2.setStroke(new BasicStroke(1f));
		g2.setColor(data.outlineColor);
		g2.drawRect(lp.x - w / 2, lp.y - w / 2, w, w);
		if (data.drawName)
		{
			g2.setFont(data.nameFont);
			// The name is drawn in the outline colour still set on g2, to the right of the square,
			// with its baseline half a width below the point.
			g2.drawString(getShapeName(shape), lp.x + w, lp.y + w / 2);
		}
	}

	/** Draws the shape's name in the middle of its extent. */
	private static void drawName(Graphics2D g2, AiShapeObject shape, boolean draw, java.awt.Font font, MapScale scale)
	{
		WorldRect r = shape.getExtent();
		if (!draw || r == null)
		{
			return;
		}
		// The text starts at the centre of the shape's world extent. For a curved line or a ring
		// that spot can lie off the shape itself.
		LocalPt lp = scale.wp2lp(new WorldPt((r.w + r.e) / 2, (r.n + r.s) / 2));
		g2.setFont(font);
		g2.setColor(java.awt.Color.black);
		g2.drawString(getShapeName(shape), lp.x, lp.y);
	}

	/** @return the shape's first text attribute, else its first attribute, else "" */
	private static String getShapeName(AiShapeObject shape)
	{
		// A shape with no attribute record gets an empty field array and so an empty name.
		Field[] fields = shape.getAttribute() == null ? new Field[0] : shape.getAttribute().getFields();
		for (Field f : fields)
		{
			if (f.getValue() instanceof String)
			{
				return ((String) f.getValue()).trim();
			}
		}
		return fields.length > 0 ? String.valueOf(fields[0].getValue()) : "";
	}

	/** On one of the map's shapes, the pop-up menu opens the Drawing Properties dialog. */
	@Override
	public boolean objectPopupMenu(LocalPt lp, int clickCount)
	{
		// A click that is off every shape returns false and shows no menu; otherwise the menu
		// opens at the click point in the viewport.
		if (!isOnShape(lp, getMapPanel().scale(this)))
		{
			return false;
		}
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = BrowserI18n.getI18n("DrawPropMapGlyph.DrawingProperties").createMenuItem();
		item.addActionListener(e -> showDrawPropDialog());
		popup.add(item);
		popup.show(getMapPanel().viewport(), lp.x, lp.y);
		return true;
	}

	/** @return the name of the map's file */
	@Override
	public String getName()
	{
		return ((MapObject) getMapObject()).getMapIdentifier().getFile().getName();
	}

	/** Shows the Drawing Properties dialog of the layer. */
	public void showDrawPropDialog()
	{
		// Made once per layer and then only shown again, so later calls reuse the same dialog and
		// its state.
		if (_dialog == null)
		{
			String title = BrowserI18n.getI18n("DrawingPropDialog.Title").getText() + " - " + getName();
			_dialog = new DrawPropDialog(Browser.getBrowserFrame(), title, false, this);
		}
		_dialog.setVisible(true);
	}
}
