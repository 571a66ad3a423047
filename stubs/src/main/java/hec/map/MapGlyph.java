// Stand-in for hec.map.MapGlyph (HEC map library, not served by any registry): one layer that draws itself on a map panel.
package hec.map;

import hec.map.crs.CRSException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A map layer: draws its map object with the panel's scale, answers tool tips and keeps its selections.
 */
public abstract class MapGlyph {
    /** The largest number of points a glyph puts into one polygon or polyline. */
    public static final int maxPtArraySz = 10000;

    /** The colour glyphs XOR with to draw rubber bands that a second draw erases. */
    public static final Color XOR_COLOR = Color.white;

    protected MapPanel _mapPanel;
    protected Object _mapObject;
    /** False while a paint is being cancelled: the drawing loops stop. */
    protected boolean _paintOk = true;
    protected boolean _shown = true;

    /** A selected object of a glyph, and whether it is being edited. */
    public static class Selection {
        public MapGlyph glyph;
        public Object object;
        public boolean editing;

        public Selection(MapGlyph glyph, Object object, boolean editing) {
            this.glyph = glyph;
            this.object = object;
            this.editing = editing;
        }
    }

    public MapGlyph(MapPanel mapPanel, Object mapObject) {
        _mapPanel = mapPanel;
        _mapObject = mapObject;
        init();
    }

    /** Called once from the constructor. */
    protected void init() {
    }

    /** Draws the layer. */
    public abstract void draw(Graphics g, MapScale scale);

    public Object getMapObject() {
        return _mapObject;
    }

    /** The map object the glyph draws, or null if it draws no map object. */
    public MapObjectInterface getMap() {
        return _mapObject instanceof MapObjectInterface ? (MapObjectInterface) _mapObject : null;
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    public boolean isShown() {
        return _shown;
    }

    public void setShown(boolean shown) {
        _shown = shown;
    }

    /** The tool tip for the point under the mouse, or null. */
    public String getToolTipText(WorldPt wp, MouseEvent event) {
        return null;
    }

    /** Selects what lies at lp; the selected object or null. */
    public Object objectSelect(LocalPt lp, int clickCount) {
        return null;
    }

    /** Opens what lies at lp; true if something was opened. */
    public boolean objectDoubleClick(LocalPt lp, int clickCount) {
        return false;
    }

    /** Shows the pop-up menu of what lies at lp; true if one was shown. */
    public boolean objectPopupMenu(LocalPt lp, int clickCount) {
        return false;
    }

    /** Tells the panel's listeners that the glyph's selection is now obj. */
    protected void fireGlyphSelectionChanged(Object obj) {
        _mapPanel.glyphSelectionChanged(this, obj);
    }

    /**
     * The view point showing wp, with the panel's scale for this glyph.
     *
     * @throws CRSException when the point cannot be taken into the map's coordinate system
     */
    protected LocalPt transformPointToLocal(WorldPt wp) throws CRSException {
        return _mapPanel.scale(this).wp2lp(wp);
    }

    /** The layer's name: its map object's name, else the class name. */
    public String getName() {
        if (_mapObject instanceof MapObjectInterface) {
            return ((MapObjectInterface) _mapObject).getName();
        }
        return getClass().getSimpleName();
    }
}
