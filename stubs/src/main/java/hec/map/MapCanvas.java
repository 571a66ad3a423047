// Stand-in for hec.map.MapCanvas (HEC map library, not served by any registry): the component a map panel draws into.
package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Paints the panel's glyphs in order (background, data maps, other layers), then the labels they queued, by level.
 * Its size is the scale's view rectangle.
 */
public class MapCanvas extends JComponent {
    private final MapPanel _mapPanel;
    private final List<MapLabelItem> _labels = new ArrayList<>();
    private Color _backgroundColor = Color.white;
    private boolean _drawGrids;

    public MapCanvas(MapPanel mapPanel) {
        _mapPanel = mapPanel;
        setToolTipText("");
        addComponentListener(new ResizeListener());
    }

    /** Keeps the scale's view rectangle the size of the canvas. */
    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            _mapPanel.scale().setViewRect(new LocalRect(0, 0, getWidth(), getHeight()));
            _mapPanel.scale().computeScaling();
            // The resize event may come after the canvas was painted at its new size with the old scale.
            repaint();
        }
    }

    /** Queues a label: it is drawn over the glyphs at the end of this paint. */
    public void addMapLabelItem(MapLabelItem item) {
        synchronized (_labels) {
            _labels.add(item);
        }
    }

    /** The graphics to draw into the view directly. */
    public Graphics getBufferedGraphics() {
        return getGraphics();
    }

    /**
     * The map's scale, 1:N, as N: the world length (taken in metres) one length on the screen shows, from the
     * screen's resolution (96 dpi without a screen); 0 while the map has no scale.
     */
    public double computeMapScale() {
        MapScale scale = _mapPanel.scale();
        if (!scale.computeScaling() || scale.getXScale() == 0) {
            return 0;
        }
        int dpi = java.awt.GraphicsEnvironment.isHeadless() ? 96 : java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        double metresPerPixel = 0.0254 / dpi;
        return 1 / scale.getXScale() / metresPerPixel;
    }

    public void setBackgroundColor(Color color) {
        _backgroundColor = color;
        repaint();
    }

    public void setDrawGrids(boolean drawGrids) {
        _drawGrids = drawGrids;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(_backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        MapScale scale = _mapPanel.scale();
        if (!scale.computeScaling()) {
            return;
        }
        synchronized (_labels) {
            _labels.clear();
        }
        if (_drawGrids) {
            g.setColor(Color.lightGray);
            for (int x = 0; x < getWidth(); x += 50) {
                g.drawLine(x, 0, x, getHeight());
            }
            for (int y = 0; y < getHeight(); y += 50) {
                g.drawLine(0, y, getWidth(), y);
            }
        }
        for (MapGlyph glyph : _mapPanel.cloneCombinedGlyphList()) {
            if (glyph.isShown()) {
                Graphics gg = g.create();
                glyph.draw(gg, scale);
                gg.dispose();
            }
        }
        List<MapLabelItem> labels;
        synchronized (_labels) {
            labels = new ArrayList<>(_labels);
        }
        labels.sort(Comparator.comparingDouble(MapLabelItem::getLevel));
        for (MapLabelItem item : labels) {
            item.draw(g);
        }
    }

    /** The tool tip of the top-most glyph that has one for the mouse position. */
    @Override
    public String getToolTipText(MouseEvent event) {
        WorldPt wp = _mapPanel.scale().lp2wp(new LocalPt(event.getX(), event.getY()));
        List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            String tip = glyphs.get(i).isShown() ? glyphs.get(i).getToolTipText(wp, event) : null;
            if (tip != null) {
                return tip;
            }
        }
        return null;
    }
}
