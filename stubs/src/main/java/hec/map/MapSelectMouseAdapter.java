// Stand-in for the HEC map library's pointer tool (not served by any registry): selects, opens and pops up the menus of map objects.
package hec.map;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The pointer tool: a click selects what lies under the mouse, a double click opens it, the pop-up trigger shows
 * its menu; the glyphs are asked from the top one down until one answers.
 */
public class MapSelectMouseAdapter extends MapMouseAdapter {
    public MapSelectMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        popup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        LocalPt lp = new LocalPt(e.getX(), e.getY());
        List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            MapGlyph g = glyphs.get(i);
            if (g.isShown() && (e.getClickCount() > 1 ? g.objectDoubleClick(lp, e.getClickCount())
                    : g.objectSelect(lp, e.getClickCount()) != null)) {
                return;
            }
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        LocalPt lp = new LocalPt(e.getX(), e.getY());
        List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            if (glyphs.get(i).isShown() && glyphs.get(i).objectPopupMenu(lp, e.getClickCount())) {
                return;
            }
        }
    }
}
