// Stand-in for hec.map.JLayerSelectorTreePanel (HEC map library, not served by any registry): the layer list of a map panel.
package hec.map;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.lang.Modifiable;

/**
 * A tree of the layers (glyphs) of a map panel, the top-most first, each with a check box that shows or hides it.
 * The buttons and the edit menu move the selected layer up, down, to the top or to the bottom; apply() gives the map
 * panel the tree's order and visibility. A layer's entry is made by the class LayerSelectionFactory maps its map
 * object's (or glyph's) class to, else it is a plain JLayerSelection.
 */
public class JLayerSelectorTreePanel extends JPanel implements JLayerSelectionParent {
    private static final Logger LOGGER = Logger.getLogger(JLayerSelectorTreePanel.class.getName());

    /** A layer's node in the tree. */
    public class JLayerSelectionNode extends DefaultMutableTreeNode {
        private final JLayerSelection _selection;

        public JLayerSelectionNode(JLayerSelection selection) {
            super(selection, false);
            _selection = selection;
        }

        public JLayerSelection getLayerSelection() {
            return _selection;
        }

        @Override
        public String toString() {
            return _selection.getName();
        }
    }

    protected final DefaultMutableTreeNode ROOTNODE = new DefaultMutableTreeNode("Layers");
    /** The layers' nodes in tree order, the top-most layer first. */
    protected List<JLayerSelectionNode> _nodesList = new ArrayList<>();
    protected MapPanel _mapPanel;
    protected Modifiable _modifiableParent;
    protected JMenu editMenu = new JMenu("Edit");
    protected JFrame _frame;
    private final DefaultTreeModel _treeModel = new DefaultTreeModel(ROOTNODE);
    private final JTree _tree = new JTree(_treeModel);

    public JLayerSelectorTreePanel(JFrame frame, Modifiable modifiable, Window window, boolean dirty,
            MapPanel mapPanel, boolean multipleSelectionAllowed) {
        super(new BorderLayout());
        _frame = frame;
        _modifiableParent = modifiable;
        _tree.getSelectionModel().setSelectionMode(multipleSelectionAllowed
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.setCellRenderer(new LayerRenderer());
        _tree.addMouseListener(new LayerMouseListener());
        add(_tree, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addMove(buttons, "Top", this::moveCurrentLayerTop);
        addMove(buttons, "Up", this::moveCurrentLayerUp);
        addMove(buttons, "Down", this::moveCurrentLayerDown);
        addMove(buttons, "Bottom", this::moveCurrentLayerBottom);
        add(buttons, BorderLayout.SOUTH);
        setMapPanel(mapPanel);
        if (dirty && modifiable != null) {
            modifiable.setModified(true);
        }
    }

    private void addMove(JPanel buttons, String text, Runnable move) {
        JButton button = new JButton(text);
        button.addActionListener(e -> move.run());
        buttons.add(button);
        JMenuItem item = new JMenuItem("Move Layer " + text);
        item.addActionListener(e -> move.run());
        editMenu.add(item);
    }

    /** Draws a node as a check box (shown or not) with the layer's name. */
    private static final class LayerRenderer extends DefaultTreeCellRenderer {
        private final JCheckBox _box = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            if (!(value instanceof JLayerSelectorTreePanel.JLayerSelectionNode)) {
                return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            }
            JLayerSelection s = ((JLayerSelectorTreePanel.JLayerSelectionNode) value).getLayerSelection();
            _box.setText(s.getName());
            _box.setSelected(s.getLayerShown());
            _box.setOpaque(sel);
            _box.setBackground(getBackgroundSelectionColor());
            return _box;
        }
    }

    /** A click on a layer's box shows or hides it; the pop-up trigger shows the layer's menu. */
    private final class LayerMouseListener extends MouseAdapter {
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
            JLayerSelectionNode node = nodeAt(e);
            if (node != null && SwingUtilities.isLeftMouseButton(e)
                    && e.getX() < _tree.getPathBounds(_tree.getPathForLocation(e.getX(), e.getY())).x + 20) {
                JLayerSelection s = node.getLayerSelection();
                s.setLayerShown(!s.getLayerShown());
            }
        }

        private void popup(MouseEvent e) {
            JLayerSelectionNode node = nodeAt(e);
            if (e.isPopupTrigger() && node != null) {
                _tree.setSelectionPath(new TreePath(node.getPath()));
                node.getLayerSelection().getPopupMenu().show(_tree, e.getX(), e.getY());
            }
        }

        private JLayerSelectionNode nodeAt(MouseEvent e) {
            TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
            Object o = path == null ? null : path.getLastPathComponent();
            return o instanceof JLayerSelectionNode ? (JLayerSelectionNode) o : null;
        }
    }

    public void setRootnodeText(String text) {
        ROOTNODE.setUserObject(text);
        _treeModel.nodeChanged(ROOTNODE);
    }

    public void setParentForDialogs(JFrame frame) {
        _frame = frame;
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    /** Lists the layers of the map panel (none for null), the top-most first. */
    public void setMapPanel(MapPanel mapPanel) {
        _mapPanel = mapPanel;
        ROOTNODE.removeAllChildren();
        _nodesList.clear();
        if (mapPanel != null) {
            List<MapGlyph> glyphs = mapPanel.cloneCombinedGlyphList();
            for (int i = glyphs.size() - 1; i >= 0; i--) {
                JLayerSelectionNode node = new JLayerSelectionNode(createLayerSelection(glyphs.get(i)));
                ROOTNODE.add(node);
                _nodesList.add(node);
            }
        }
        _treeModel.reload();
        _tree.expandRow(0);
    }

    /** The entry of the glyph's layer: of the class mapped to its map object's or its own class, else plain. */
    private JLayerSelection createLayerSelection(MapGlyph glyph) {
        List<Class<?>> classes = new ArrayList<>();
        if (glyph.getMap() != null) {
            classes.add(glyph.getMap().getClass());
        }
        classes.add(glyph.getClass());
        for (Class<?> start : classes) {
            for (Class<?> c = start; c != null; c = c.getSuperclass()) {
                String name = LayerSelectionFactory.getMapping(c.getName());
                if (name == null) {
                    continue;
                }
                try {
                    Constructor<?> ctor = Class.forName(name).getConstructor(JLayerSelectionParent.class,
                            JFrame.class, MapPanel.class, MapGlyph.class);
                    return (JLayerSelection) ctor.newInstance(this, _frame, _mapPanel, glyph);
                } catch (ReflectiveOperationException | ClassCastException ex) {
                    LOGGER.log(Level.WARNING, "cannot make the layer entry " + name, ex);
                }
            }
        }
        return new JLayerSelection(this, _frame, _mapPanel, glyph);
    }

    public int getNumberOfGlyphs() {
        return _nodesList.size();
    }

    /** The selected layer's node, or null. */
    public JLayerSelectionNode getSelectedLayerSelectionNode() {
        TreePath path = _tree.getSelectionPath();
        Object o = path == null ? null : path.getLastPathComponent();
        return o instanceof JLayerSelectionNode ? (JLayerSelectionNode) o : null;
    }

    /** A layer shown or hidden in the tree is shown or hidden on the map. */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("LayerShown".equals(evt.getPropertyName())) {
            _tree.repaint();
            if (_modifiableParent != null) {
                _modifiableParent.setModified(true);
            }
            apply();
        }
    }

    /** Gives the map panel the tree's visibility and order (each kind of layer keeps its own list), and repaints. */
    public void apply() {
        if (_mapPanel == null) {
            return;
        }
        List<MapGlyph> bottomFirst = new ArrayList<>();
        for (int i = ROOTNODE.getChildCount() - 1; i >= 0; i--) {
            JLayerSelection s = ((JLayerSelectionNode) ROOTNODE.getChildAt(i)).getLayerSelection();
            s.getGlyph().setShown(s.getLayerShown());
            bottomFirst.add(s.getGlyph());
        }
        Comparator<MapGlyph> order = Comparator.comparingInt(bottomFirst::indexOf);
        _mapPanel._backgroundGlyphList.sort(order);
        _mapPanel._managerGlyphList.sort(order);
        _mapPanel._glyphList.sort(order);
        _mapPanel.paintMap();
    }

    public void moveSelectionUp() {
        moveCurrentLayerUp();
    }

    public void moveSelectionDown() {
        moveCurrentLayerDown();
    }

    public void moveCurrentLayerTop() {
        moveTo(index -> 0);
    }

    public void moveCurrentLayerUp() {
        moveTo(index -> Math.max(0, index - 1));
    }

    public void moveCurrentLayerDown() {
        moveTo(index -> Math.min(ROOTNODE.getChildCount() - 1, index + 1));
    }

    public void moveCurrentLayerBottom() {
        moveTo(index -> ROOTNODE.getChildCount() - 1);
    }

    /** Moves the selected node to the place the function gives for its place. */
    private void moveTo(java.util.function.IntUnaryOperator place) {
        JLayerSelectionNode node = getSelectedLayerSelectionNode();
        if (node == null) {
            return;
        }
        int to = place.applyAsInt(ROOTNODE.getIndex(node));
        ROOTNODE.remove(node);
        ROOTNODE.insert(node, to);
        _nodesList.remove(node);
        _nodesList.add(to, node);
        _treeModel.reload();
        _tree.setSelectionPath(new TreePath(node.getPath()));
        if (_modifiableParent != null) {
            _modifiableParent.setModified(true);
        }
    }
}
