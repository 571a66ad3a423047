// Stand-in for hec.map.JLayerSelection (HEC map library, not served by any registry): one layer's entry in a layer list.
package hec.map;

import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * The entry of one map layer (glyph) in a layer selector: its name, whether it is shown, and the pop-up menu of
 * the entry. Changes are told to the parent as property changes ("LayerShown").
 */
public class JLayerSelection {
    protected JLayerSelectionParent _parent;
    protected JFrame _frame;
    protected MapPanel _mapPanel;
    protected MapGlyph _glyph;
    protected JPopupMenu _popupMenu;
    private String _name;
    private boolean _shown;

    public JLayerSelection(JLayerSelectionParent parent, JFrame frame, MapPanel mapPanel, MapGlyph glyph) {
        _parent = parent;
        _frame = frame;
        _mapPanel = mapPanel;
        _glyph = glyph;
        updateGlyph();
    }

    /** Takes the name and shown state of the glyph again. */
    public void updateGlyph() {
        MapObjectInterface map = _glyph.getMap();
        String name = map != null && map.getMapIdentifier() != null ? map.getMapIdentifier().getName() : null;
        _name = name != null ? name : _glyph.getName();
        _shown = _glyph.isShown();
    }

    /** The pop-up menu of the entry, made on first use. */
    public JPopupMenu getPopupMenu() {
        if (_popupMenu == null) {
            _popupMenu = new JPopupMenu();
            addOptionsPopupMenu();
        }
        return _popupMenu;
    }

    /** Adds the entry's items to its pop-up menu: whether the layer is shown. */
    protected void addOptionsPopupMenu() {
        JCheckBoxMenuItem shown = new JCheckBoxMenuItem("Show Layer", _shown);
        shown.addActionListener(e -> setLayerShown(shown.isSelected()));
        _popupMenu.add(shown);
    }

    public MapGlyph getGlyph() {
        return _glyph;
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public boolean getLayerShown() {
        return _shown;
    }

    /** Shows or hides the layer in the entry; the parent is told. */
    public void setLayerShown(boolean shown) {
        boolean old = _shown;
        _shown = shown;
        if (_parent != null && old != shown) {
            _parent.propertyChange(new PropertyChangeEvent(this, "LayerShown", old, shown));
        }
    }

    /** True if the layer has a dialog of options: none here. */
    public boolean hasOptionDialog() {
        return false;
    }

    /** Shows the layer's dialog of options, where it has one. */
    public void showOptionDialog() {
    }

    @Override
    public String toString() {
        return _name;
    }
}
