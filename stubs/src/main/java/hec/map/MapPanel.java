// Stand-in for hec.map.MapPanel (HEC map library, not served by any registry): a map view holding layers (glyphs).
package hec.map;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import hec.event.MapGlyphListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rma.swing.RmaImage;

/**
 * A map view: a tool bar of map tools and a canvas that draws three lists of glyphs (background maps, data maps
 * made by MapGlyphFactory, and other layers) with one scale. A tool installs its MapMouseAdapter on the canvas.
 */
public class MapPanel extends JPanel {
    private static final Logger LOGGER = Logger.getLogger(MapPanel.class.getName());

    private final MapScale _scale = new MapScale();
    private final MapCanvas _canvas;
    private final JToolBar _mapToolPanel = new JToolBar(JToolBar.VERTICAL);
    List<MapGlyph> _backgroundGlyphList = new ArrayList<>();
    List<MapGlyph> _managerGlyphList = new ArrayList<>();
    List<MapGlyph> _glyphList = new ArrayList<>();
    private final List<MapGlyphListener> _glyphListeners = new ArrayList<>();
    private final MapObservable _observable = new MapObservable();
    private List<MapPosition> _managerOrder = new ArrayList<>();
    private MapMouseAdapter _mouseAdapter;
    private ButtonGroup _toolGroup = new ButtonGroup();

    public MapPanel() {
        super(new BorderLayout());
        _canvas = new MapCanvas(this);
        add(_canvas, BorderLayout.CENTER);
        add(_mapToolPanel, BorderLayout.WEST);
    }

    public MapScale scale() {
        return _scale;
    }

    /** The scale a glyph draws with: the panel's. */
    public MapScale scale(MapGlyph glyph) {
        return _scale;
    }

    /** The canvas the map is drawn in. */
    public MapCanvas viewport() {
        return _canvas;
    }

    public JToolBar getMapToolPanel() {
        return _mapToolPanel;
    }

    /** Redraws the map. */
    /** Brings the view back in step with the maps' extents; this panel has no scroll bars, so it is drawn again. */
    public void resetScrollbars() {
        paintMap();
    }

    /** The width of the vertical scroll bar: this panel has none. */
    public int getVerticalScrollBarWidth() {
        return 0;
    }

    /** The height of the horizontal scroll bar: this panel has none. */
    public int getHorizontalScrollBarHeight() {
        return 0;
    }

    public void paintMap() {
        _canvas.repaint();
    }

    /** Draws the map now when called on the event thread; waits for pending paints otherwise. */
    public void waitforPaintComplete() {
        if (SwingUtilities.isEventDispatchThread()) {
            _canvas.paintImmediately(0, 0, _canvas.getWidth(), _canvas.getHeight());
        } else {
            try {
                SwingUtilities.invokeAndWait(() -> { });
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, "paint wait", ex);
            }
        }
    }

    /** Shows the world rectangle in the whole view. */
    public void setExtents(WorldRect extents, boolean repaint) {
        if (extents == null || !extents.isValid()) {
            return;
        }
        _scale.setRegionExtents(new WorldRect(extents));
        _scale.setOrigin(new WorldPt((extents.w + extents.e) / 2, (extents.n + extents.s) / 2));
        _scale.setZoom(1.0);
        _scale.computeScaling();
        _observable.tell("showAll");
        if (repaint) {
            paintMap();
        }
    }

    /** Tells its observers of changes to the view ("showAll" when the extents are set). */
    private static final class MapObservable extends Observable {
        void tell(Object what) {
            setChanged();
            notifyObservers(what);
        }
    }

    public void addObserver(Observer o) {
        _observable.addObserver(o);
    }

    public void deleteObserver(Observer o) {
        _observable.deleteObserver(o);
    }

    public void addMapGlyphListener(MapGlyphListener l) {
        _glyphListeners.add(l);
    }

    public void removeMapGlyphListener(MapGlyphListener l) {
        _glyphListeners.remove(l);
    }

    /** Tells the glyph listeners that layers were added, removed or reordered, and repaints. */
    protected void fireMapGlyphsChanged() {
        for (MapGlyphListener l : new ArrayList<>(_glyphListeners)) {
            l.mapGlyphsChanged();
        }
        paintMap();
    }

    /** The other layers, bottom first. */
    public void setGlyphList(List<MapGlyph> glyphs) {
        _glyphList = new ArrayList<>(glyphs);
        fireMapGlyphsChanged();
    }

    /** The data maps, bottom first. */
    public void setManagerGlyphList(List<MapGlyph> glyphs) {
        _managerGlyphList = new ArrayList<>(glyphs);
        fireMapGlyphsChanged();
    }

    /** The background maps, bottom first. */
    public void setBackgroundGlyphList(List<MapGlyph> glyphs) {
        _backgroundGlyphList = new ArrayList<>(glyphs);
        fireMapGlyphsChanged();
    }

    /** The places of the data and background maps' layers, as a layer list set them. */
    public void setManagerOrder(List<MapPosition> order) {
        _managerOrder = new ArrayList<>(order);
    }


    /** The background maps, the data maps and the other layers, in drawing order. */
    public List<MapGlyph> cloneCombinedGlyphList() {
        List<MapGlyph> all = new ArrayList<>(_backgroundGlyphList);
        all.addAll(_managerGlyphList);
        all.addAll(_glyphList);
        return all;
    }

    /** Builds the drawing order again after layers changed (it is made from the three lists when drawn): repaints. */
    public void buildGlyphList() {
        paintMap();
    }

    /** The place of the glyph in the drawing order, -1 if it is not on the map. */
    public int getGlyphLevel(MapGlyph glyph) {
        return cloneCombinedGlyphList().indexOf(glyph);
    }

    /** The first glyph of the class, or of a sub class of it, given by its full name; null if none. */
    public MapGlyph findGlyphOfClass(String className) {
        for (MapGlyph g : cloneCombinedGlyphList()) {
            for (Class<?> c = g.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(className)) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The glyph drawing the map object, or null. */
    public MapGlyph findGlyphForMapObject(MapObjectInterface map) {
        for (MapGlyph g : cloneCombinedGlyphList()) {
            if (g.getMapObject() == map) {
                return g;
            }
        }
        return null;
    }

    /** Adds a layer drawn over the others. */
    public void addGlyph(MapGlyph glyph) {
        _glyphList.add(glyph);
        fireMapGlyphsChanged();
    }

    public void removeGlyph(MapGlyph glyph) {
        _glyphList.remove(glyph);
        fireMapGlyphsChanged();
    }

    /** Adds a data map, drawn by the glyph MapGlyphFactory makes for it; false if there is none. */
    public boolean addMap(MapObjectInterface map) {
        MapGlyph glyph = MapGlyphFactory.createGlyph(this, map);
        if (glyph == null) {
            return false;
        }
        // a map file's map lies in the background, the map of any other object (a manager's) over it
        MapIdentifier id = map.getMapIdentifier();
        boolean background = map instanceof MapObject;
        if (id != null) {
            id.setBackground(background);
            id.setManager(!background);
        }
        (background ? _backgroundGlyphList : _managerGlyphList).add(glyph);
        fireMapGlyphsChanged();
        return true;
    }

    public boolean hasMap(MapObjectInterface map) {
        return findGlyphForMapObject(map) != null;
    }

    public List<MapGlyph> managerGlyphList() {
        return _managerGlyphList;
    }

    public void removeManagerMap(MapObjectInterface map) {
        _managerGlyphList.remove(findGlyphForMapObject(map));
        fireMapGlyphsChanged();
    }

    /** Removes the maps read from the file the identifier names. */
    public void removeMap(MapIdentifier id) {
        for (MapGlyph g : cloneCombinedGlyphList()) {
            Object o = g.getMapObject();
            MapIdentifier mi = o instanceof MapObjectInterface ? ((MapObjectInterface) o).getMapIdentifier() : null;
            if (mi != null && id.getPath().equals(mi.getPath())) {
                _backgroundGlyphList.remove(g);
                _managerGlyphList.remove(g);
                _glyphList.remove(g);
            }
        }
        fireMapGlyphsChanged();
    }

    /** Replaces the data maps by the given ones. */
    public void resetManagerMaps(List<? extends MapObjectInterface> maps) {
        _managerGlyphList.clear();
        for (MapObjectInterface map : maps) {
            addMap(map);
        }
    }

    /** Removes every map and layer. */
    public void removeAllMaps() {
        _backgroundGlyphList.clear();
        _managerGlyphList.clear();
        _glyphList.clear();
        fireMapGlyphsChanged();
    }

    /** Fires the property "glyphSelection" with the newly selected object. */
    public void glyphSelectionChanged(MapGlyph glyph, Object selected) {
        firePropertyChange("glyphSelection", null, selected);
    }

    /** Makes the adapter the one mouse handler of the canvas. */
    public void setMouseAdapter(MapMouseAdapter adapter) {
        if (_mouseAdapter != null) {
            _canvas.removeMouseListener(_mouseAdapter);
            _canvas.removeMouseMotionListener(_mouseAdapter);
        }
        _mouseAdapter = adapter;
        if (adapter != null) {
            _canvas.addMouseListener(adapter);
            _canvas.addMouseMotionListener(adapter);
            _canvas.setCursor(adapter.getCursor());
        }
    }

    public MapMouseAdapter getMouseAdapter() {
        return _mouseAdapter;
    }

    /** Adds a tool button; pressing it installs the tool's adapter (its (MapPanel, MapCanvas) constructor). */
    public JToggleButton addTool(ButtonGifStrings tool) {
        ImageIcon icon = RmaImage.getImageIcon(tool.up);
        JToggleButton button = icon != null ? new JToggleButton(icon) : new JToggleButton(tool.toolTipText);
        button.setToolTipText(tool.toolTipText);
        button.setBorderPainted(tool.borderPainted);
        button.addActionListener(e -> {
            try {
                setMouseAdapter((MapMouseAdapter) Class.forName(tool.adapter)
                        .getConstructor(MapPanel.class, MapCanvas.class).newInstance(this, _canvas));
            } catch (ReflectiveOperationException ex) {
                LOGGER.log(Level.WARNING, "cannot start the map tool " + tool.adapter, ex);
            }
        });
        _toolGroup.add(button);
        _mapToolPanel.add(button);
        return button;
    }

    /** Removes the tool buttons. */
    public void removeTools() {
        for (Component c : _mapToolPanel.getComponents()) {
            _mapToolPanel.remove(c);
        }
        _toolGroup = new ButtonGroup();
        setMouseAdapter(null);
        _mapToolPanel.revalidate();
    }
}
