/*
 * Draws every data object by hand in paintComponent. The plot rectangle comes from fixed margins,
 * the toolbar, the title and the legend, and the world extent from the zoom or the data; the first
 * viewport's Scale maps one onto the other. buildComponents copies the data, makes glyphs for
 * objects that are neither TimeSeriesDataSet nor PairedDataSet, and repaints. Glyphs draw
 * themselves with that shared Scale, while time series and paired data are traced here as
 * polylines. The Scale is set only while painting, so glyphs, the zoom adapter and popups use the
 * mapping of the last paint.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.CategoryAxis;
import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A plot of data objects (G2dObject: time series, paired data): a curve of each against shared
 * axes, times drawn as dates, with a legend below. Missing values break the curves. Other data
 * objects (bar groups) are drawn by the glyph G2dGlyphFactory makes for them, in the plot's
 * viewport, whose x axis the first object chooses (a category axis for bars); a right click on
 * a glyph's data opens its popup. A title may stand above the plot, and a toolbar above that,
 * whose buttons choose what the mouse does on the plot (zoom, pick a point).
 */
public class G2dPanel extends JPanel
{
	/**
	 * Curves take colours in order from a running curve counter and start again after the eighth;
	 * glyphs pick theirs by data index instead.
	 */
	private static final Color[] COLORS = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA, Color.ORANGE,
			Color.CYAN.darker(), Color.BLACK, Color.PINK.darker()};
	/**
	 * Values equal to this count as missing in valid(), which breaks curves there and keeps the
	 * value out of the extent.
	 */
	private static final double MISSING = -3.4028234663852886E38;

	protected boolean _showLegend;
	/**
	 * After buildComponents this is always a private copy, so later edits to the caller's list do
	 * not reach the plot until it is built again.
	 */
	protected List _data = new ArrayList();
	/**
	 * Kept as given, with entries indexed like _data; each may be a G2dLineProperties, a Color or
	 * anything else, and anything else falls back to a default colour.
	 */
	protected List _properties;
	/**
	 * Holds a single viewport; its Scale is reset on every paint and shared with the glyphs and
	 * the zoom adapter.
	 */
	protected final Viewport[] _viewports = {new Viewport(this)};
	/**
	 * Keyed by object identity, so two equal data objects each keep their own glyph; objects drawn
	 * as curves have no entry.
	 */
	protected final Map<Object, G2dGlyph> _glyphs = new IdentityHashMap<Object, G2dGlyph>();
	private final TitlePanel _title = new TitlePanel(this);
	private ViewportToolbar _toolbar;
	/**
	 * A world region shown instead of the data extent; null means fit the data. It is cleared only
	 * by setZoom or by a rebuild that does not restore the zoom.
	 */
	private WorldRect _zoom;
	/**
	 * In pixels; drawn dashed over the plot after the curves.
	 */
	private Rectangle _rubberBand;

	/** A plot with a legend. */
	public G2dPanel()
	{
		this(true);
	}

	/** A plot, with a legend when asked. */
	public G2dPanel(boolean showLegend)
	{
		_showLegend = showLegend;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(600, 400));
		// Stays installed for the panel's lifetime, alongside whichever toolbar adapter is on, so
		// right-click popups work in every mouse mode.
		addMouseListener(new GlyphPopup(this));
	}

	/** Shows the popup of the glyph whose data is under a right click. */
	static class GlyphPopup extends MouseAdapter
	{
		private final G2dPanel _panel;

		GlyphPopup(G2dPanel panel)
		{
			_panel = panel;
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			popup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			popup(e);
		}

		private void popup(MouseEvent e)
		{
			// Checked on both press and release because platforms differ in which event reports
			// the popup trigger.
			if (e.isPopupTrigger()) {
				for (G2dGlyph glyph : _panel._glyphs.values()) {
					// Glyphs are asked in the identity map's iteration order, which is not fixed;
					// the first glyph that takes the point ends the search.
					if (glyph.objectPopupMenu(e.getPoint(), 0)) {
						return;
					}
				}
			}
		}
	}

	/** The title drawn above a plot, with its drawing properties. */
	public static class TitlePanel
	{
		private final G2dPanel _panel;
		TitleDrawProp _drawProp = new TitleDrawProp();

		TitlePanel(G2dPanel panel)
		{
			_panel = panel;
		}

		public void setProperties(TitleDrawProp drawProp)
		{
			_drawProp = drawProp;
			// Repaints at once so a new title text or size changes the plot layout.
			_panel.paintGfx();
		}

		public TitleDrawProp getProperties()
		{
			return _drawProp;
		}
	}

	public Viewport[] getViewports()
	{
		return _viewports;
	}

	/** Sets the text of the title. */
	public void setTitle(String title)
	{
		_title._drawProp.setLabel(title);
		paintGfx();
	}

	public TitlePanel getTitlePanel()
	{
		return _title;
	}

	/** The toolbar above the plot, put there the first time it is asked for. */
	public ViewportToolbar getViewportToolbar()
	{
		// The panel switches to a BorderLayout only at this point, so a panel that never asks for
		// a toolbar keeps its default layout; paintComponent then moves the plot down by the
		// toolbar's height.
		if (_toolbar == null) {
			_toolbar = new ViewportToolbar(this);
			setLayout(new BorderLayout());
			add(_toolbar, BorderLayout.NORTH);
		}
		return _toolbar;
	}

	/** The axis of a viewport: 2 its y axis, else its x axis. */
	public Axis getViewportAxis(Viewport viewport, int axis)
	{
		// Maps the number onto the viewport's axis names; a viewport without that name gives null.
		return viewport.getAxis(axis == 2 ? "y1" : "x1");
	}

	public void setLegendVisible(boolean visible)
	{
		_showLegend = visible;
		paintGfx();
	}

	/** Shows the region (world coordinates) of the plot, or all its data when null. */
	public void setZoom(WorldRect zoom)
	{
		_zoom = zoom;
		paintGfx();
	}

	/** The rectangle (pixels) a zoom is being dragged over, null when none. */
	void setRubberBand(Rectangle rectangle)
	{
		_rubberBand = rectangle;
		repaint();
	}

	/** Plots the data objects with their default properties. */
	public void buildComponents(List data)
	{
		buildComponents(data, null, true, true);
	}

	/** Plots the data objects with their properties. */
	public void buildComponents(List data, List properties)
	{
		buildComponents(data, properties, true, true);
	}

	/** Plots the data objects (the axes and zoom are not kept from a previous plot). */
	public void buildComponents(List data, boolean restoreZoomAndScroll, boolean restoreAxis)
	{
		buildComponents(data, null, restoreZoomAndScroll, restoreAxis);
	}

	/** Plots the data objects with their line properties (null for the defaults). */
	public void buildComponents(List data, List properties, boolean restoreZoomAndScroll, boolean restoreAxis)
	{
		// A null list gives an empty plot rather than an error.
		_data = data == null ? new ArrayList() : new ArrayList(data);
		_properties = properties;
		// Keeping the zoom leaves the old region in view even when the new data lies elsewhere.
		if (!restoreZoomAndScroll) {
			_zoom = null;
		}
		// Glyphs must be rebuilt before painting, because paint looks each object up in _glyphs to
		// choose between its glyph and plain curves.
		buildGlyphs();
		paintGfx();
	}

	/** An empty plot. */
	public void buildDefaultComponents()
	{
		_data = new ArrayList();
		buildGlyphs();
		paintGfx();
	}

	/** The glyphs of the data objects that are not the panel's own curves, with their line properties (or colours). */
	private void buildGlyphs()
	{
		// Starts from empty so glyphs of removed data do not linger.
		_glyphs.clear();
		Viewport viewport = _viewports[0];
		// The first object's createXAxis sets the x axis for the whole plot, for example a
		// CategoryAxis when it is a BarGroupData; the y axis is left as it is.
		viewport.setAxis("x1", _data.isEmpty() ? new Axis() : ((G2dObject) _data.get(0)).createXAxis());
		for (int i = 0; i < _data.size(); i++) {
			Object o = _data.get(i);
			// These two kinds are traced by paintComponent itself and get no glyph.
			if (o instanceof TimeSeriesDataSet || o instanceof PairedDataSet) {
				continue;
			}
			// The factory may return null, and such an object is then drawn as plain curves.
			G2dGlyph glyph = G2dGlyphFactory.newG2dGlyph(viewport, (G2dObject) o, viewport.getScale());
			if (glyph != null) {
				// With no list, or an index past its end, the colour comes from the object's data
				// index; for example, index 9 gets COLORS[1].
				Object p = _properties != null && i < _properties.size() ? _properties.get(i) : null;
				glyph.setLineProperties(p instanceof G2dLineProperties ? (G2dLineProperties) p
						: new G2dLineProperties(p instanceof Color ? (Color) p : COLORS[i % COLORS.length]));
				_glyphs.put(o, glyph);
			}
		}
	}

	public List getData()
	{
		return _data;
	}

	/** Draws the plot again (after its data changed). */
	public void paintGfx()
	{
		// revalidate lays out the toolbar again, and repaint redraws the plot itself.
		revalidate();
		repaint();
	}

	private static boolean valid(double v)
	{
		// Rejects NaN, the missing marker and any magnitude of 1e300 or more, which also excludes
		// the infinities.
		return !Double.isNaN(v) && v != MISSING && Math.abs(v) < 1e300;
	}

	/** The extent of the data objects (of their glyphs where they have one), null when there are no valid values. */
	protected WorldRect dataBounds()
	{
		// Takes each object's extent from its glyph when it has one, otherwise from its own
		// getBounds. It merges x and y separately, so an object with valid x but NaN y still
		// widens x.
		double w = Double.POSITIVE_INFINITY, e = Double.NEGATIVE_INFINITY, s = w, n = e;
		for (Object o : _data) {
			G2dGlyph glyph = _glyphs.get(o);
			WorldRect r = glyph != null ? glyph.getBounds() : ((G2dObject) o).getBounds();
			if (valid(r.w) && valid(r.e)) {
				w = Math.min(w, r.w);
				e = Math.max(e, r.e);
			}
			if (valid(r.s) && valid(r.n)) {
				s = Math.min(s, r.s);
				n = Math.max(n, r.n);
			}
		}
		// With no valid x or no valid y, the infinities stay crossed and the method returns null,
		// which paint shows as No data.
		if (w > e || s > n) {
			return null;
		}
		// Padding gives a flat extent a nonzero range before it goes to the Scale.
		double[] x = pad(w, e), y = pad(s, n);
		return new WorldRect(x[0], y[1], x[1], y[0]);
	}

	private static double[] pad(double min, double max)
	{
		// Example: all y equal to 50 gives 47.5 to 52.5, and all y equal to 0 gives -1 to 1.
		if (min == max) {
			double pad = min == 0 ? 1 : Math.abs(min) * 0.05;
			return new double[] {min - pad, max + pad};
		}
		return new double[] {min, max};
	}

	@Override
	protected void paintComponent(Graphics g0)
	{
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
		// Reserves one legend row for each curve of every object, including glyph objects counted
		// by their curve count, plus 6 pixels.
		int legendHeight = _showLegend ? (fm.getHeight() + 2) * curveCount() + 6 : 0;
		int left = 70, right = 20, top = 20, bottom = 45 + legendHeight;
		// The toolbar sits in the NORTH area over the drawing surface, so the plot starts below
		// it.
		if (_toolbar != null && _toolbar.isVisible()) {
			top += _toolbar.getHeight();
		}
		TitleDrawProp title = _title._drawProp;
		// The title is centred across the whole panel and pushes the plot down by its line height;
		// the original font is restored afterwards for the labels.
		if (title.drawTitle && !title.text.isEmpty()) {
			Font font = g.getFont().deriveFont(Font.BOLD, (float) title.getDrawnFontSize());
			FontMetrics tfm = g.getFontMetrics(font);
			g.setColor(Color.BLACK);
			g.setFont(font);
			g.drawString(title.text, (getWidth() - tfm.stringWidth(title.text)) / 2, top - 16 + tfm.getAscent());
			g.setFont(fm.getFont());
			top += tfm.getHeight();
		}
		int w = getWidth() - left - right, h = getHeight() - top - bottom;
		// An empty data list stops before dataBounds is called, and a zoom, when set, takes
		// precedence over the data.
		WorldRect b = _data.isEmpty() ? null : _zoom != null ? _zoom : dataBounds();
		g.setColor(Color.BLACK);
		g.drawRect(left, top, w, h);
		// The frame is drawn first, so an empty or too small plot still shows its border with the
		// message.
		if (b == null || w <= 0 || h <= 0) {
			g.drawString("No data", left + 10, top + 20);
			return;
		}
		G2dObject first = (G2dObject) _data.get(0);
		boolean times = first.isTimeSeries();
		Axis yAxis = _viewports[0].getAxis("y1");
		// A reversed y axis swaps north and south before the Scale is set, so larger values are
		// drawn lower.
		boolean reversed = yAxis != null && yAxis.isReversed();
		Scale scale = _viewports[0].getScale();
		// This is the only place the shared Scale is set: its world rectangle goes in as (w, n, e,
		// s) against the pixel rectangle of the plot area.
		scale.set(reversed ? new WorldRect(b.w, b.s, b.e, b.n) : new WorldRect(b.w, b.n, b.e, b.s), new Rectangle(left, top, w, h));
		Axis xAxis = _viewports[0].getAxis("x1");
		// A category axis labels each whole number k in view at k + 0.5, the middle of the unit a
		// BarGroupData bar spans; for example, a view from 0.5 to 3 labels 1 and 2.
		if (xAxis instanceof CategoryAxis) {
			// a category's name under its middle
			for (int k = (int) Math.ceil(b.w); k < b.e; k++) {
				String name = xAxis.tickLabel(k);
				int px = scale.e2x(k + 0.5);
				g.drawString(name, px - fm.stringWidth(name) / 2, top + h + fm.getAscent() + 3);
			}
		}
		// ticks and labels, fewer in a small plot
		int xTicks = Math.max(1, Math.min(5, w / (times ? 110 : 60))), yTicks = Math.max(1, Math.min(5, h / 30));
		// Ticks split the range into at most 5 equal parts, about one per 110 pixels for dates or
		// 60 otherwise, and one per 30 pixels vertically; a 400-pixel-wide numeric plot gets 5
		// parts and 6 ticks.
		for (int k = 0; k <= xTicks; k++) {
			double xv = b.w + (b.e - b.w) * k / xTicks;
			int px = scale.e2x(xv);
			g.setColor(new Color(230, 230, 230));
			g.drawLine(px, top, px, top + h);
			g.setColor(Color.BLACK);
			// For times, x is in minutes and is shown as a date and time; a plain Axis uses
			// format, and any Axis subclass labels its own ticks.
			String xs = times ? new HecTime((int) Math.round(xv), HecTime.MINUTE_GRANULARITY).dateAndTime()
					: xAxis.getClass() == Axis.class ? format(xv) : xAxis.tickLabel(xv);
			// Category axes skip these labels because their names are already drawn under each
			// category.
			if (!(xAxis instanceof CategoryAxis)) {
				g.drawString(xs, px - fm.stringWidth(xs) / 2, top + h + fm.getAscent() + 3);
			}
		}
		for (int k = 0; k <= yTicks; k++) {
			double yv = b.s + (b.n - b.s) * k / yTicks;
			int py = scale.n2y(yv);
			g.setColor(new Color(230, 230, 230));
			g.drawLine(left, py, left + w, py);
			g.setColor(Color.BLACK);
			String ys = format(yv);
			g.drawString(ys, left - fm.stringWidth(ys) - 4, py + fm.getAscent() / 2);
		}
		g.drawString(first.getXLabel(), left + w / 2 - fm.stringWidth(first.getXLabel()) / 2, top + h + 2 * fm.getHeight() + 4);
		// A rotated copy draws the vertical y label, leaving g unrotated for everything that
		// follows.
		Graphics2D gy = (Graphics2D) g.create();
		gy.rotate(-Math.PI / 2);
		gy.drawString(first.getYLabel(), -(top + h / 2 + fm.stringWidth(first.getYLabel()) / 2), 12);
		gy.dispose();
		// curves and glyphs inside the plot area, legend below
		Graphics2D gc = (Graphics2D) g.create();
		gc.clipRect(left, top, w + 1, h + 1);
		int n = 0;
		// Legend rows start at the top of the reserved strip and move down by one line height plus
		// 2 for each entry.
		int legendY = getHeight() - legendHeight + fm.getAscent();
		for (Object o : _data) {
			G2dObject d = (G2dObject) o;
			G2dGlyph glyph = _glyphs.get(o);
			// A glyph object draws itself and adds one legend swatch in its fill colour, advancing
			// the colour counter by one whatever its curve count.
			if (glyph != null) {
				glyph.draw(gc);
				G2dLineProperties p = (G2dLineProperties) glyph.getProperties().lineProperties.get(0);
				if (_showLegend) {
					g.setColor(p.getFillColor());
					g.fillRect(left, legendY - fm.getAscent(), 30, fm.getAscent());
					g.setColor(Color.BLACK);
					g.drawString(d.getName(), left + 36, legendY);
					legendY += fm.getHeight() + 2;
				}
				n++;
				continue;
			}
			for (int c = 0; c < d.getNumberCurves(); c++, n++) {
				Color color = COLORS[n % COLORS.length];
				gc.setColor(color);
				gc.setStroke(new BasicStroke(1.5f));
				double[] x = d.getXValues(c), y = d.getYValues(c);
				Path2D.Double path = new Path2D.Double();
				// pen is false at the start and after any invalid point, so the next valid point
				// starts a new subpath instead of joining across the gap.
				boolean pen = false;
				for (int i = 0; i < Math.min(x.length, y.length); i++) {
					if (!valid(x[i]) || !valid(y[i])) {
						pen = false;
						continue;
					}
					int px = scale.e2x(x[i]), py = scale.n2y(y[i]);
					if (pen) {
						path.lineTo(px, py);
					} else {
						path.moveTo(px, py);
						pen = true;
					}
					// Point dots are drawn only for short curves, those with fewer than 60 x
					// values.
					if (x.length < 60) {
						gc.fillOval(px - 2, py - 2, 5, 5);
					}
				}
				gc.draw(path);
				// The legend line uses the same counter-picked colour as its curve.
				if (_showLegend) {
					g.setColor(color);
					g.drawLine(left, legendY - fm.getAscent() / 2, left + 30, legendY - fm.getAscent() / 2);
					g.setColor(Color.BLACK);
					g.drawString(d.getCurveName(c), left + 36, legendY);
					legendY += fm.getHeight() + 2;
				}
			}
		}
		gc.dispose();
		// The rubber band is drawn last, dashed and unclipped, so it shows over everything else.
		if (_rubberBand != null) {
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0));
			g.draw(_rubberBand);
		}
	}

	private int curveCount()
	{
		int n = 0;
		for (Object o : _data) {
			n += ((G2dObject) o).getNumberCurves();
		}
		return n;
	}

	private static String format(double v)
	{
		// Uses three significant figures outside the range 0.001 to 1e6, no decimals from 100 up,
		// and two decimals otherwise; for example, 12345 gives 12345, 3.14159 gives 3.14 and 2e7
		// gives 2.00e+07.
		double a = Math.abs(v);
		if (a != 0 && (a >= 1e6 || a < 1e-3)) {
			return String.format("%.3g", v);
		}
		return a >= 100 ? String.format("%.0f", v) : String.format("%.2f", v);
	}
}
