/*
 * Edits one computation point layer in a two-column grid of labels and fields. fillPanel copies
 * the layer into the fields, into a preview renderer and into a private working list of points.
 * The symbol combo and the size field repaint the preview and mark the panel modified. Edit Points
 * swaps the working list through a mover dialog without touching the layer. Only savePanel writes
 * the name, symbol, colours, default flag and points back, replacing the layer's points with the
 * working list.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.gui.AbstractEditorPanel;
import hec.gui.MoverDialog2;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;

/**
 * A computation point layer: its name, symbol (shape, size, outline and fill colours, shown as it will be drawn),
 * whether it is the default layer, and the computation points it holds (Edit Points).
 */
public class CompPtLayerPanel extends AbstractEditorPanel {
    /**
     * The layer stores a symbol number that is an index into this array, so the order matters:
     * index 0 is None and index 6 is Cross.
     */
    static final String[] SYMBOLS = {"None", "Square", "Circle", "Triangle", "Diamond", "Plus", "Cross"};

    final JTextField _nameFld = new JTextField(20);
    final RmaJComboBox<String> _symbolCombo = new RmaJComboBox<>(SYMBOLS);
    final RmaJIntegerField _sizeFld = new RmaJIntegerField();
    final RmaJColorComboBox _foregroundColorCombo = new RmaJColorComboBox();
    final RmaJColorComboBox _backgroundColorCombo = new RmaJColorComboBox();
    final JCheckBox _defaultCB = new JCheckBox("Default Layer (the points of no other layer)");
    final ComputationPointSymbolRenderer _symbolRenderer = new ComputationPointSymbolRenderer();
    final JLabel _pointsLabel = new JLabel();
    /**
     * Working copy of the layer's points; changes made through Edit Points reach the layer only in
     * savePanel.
     */
    private List<ComputationPoint> _points = new ArrayList<>();

    public CompPtLayerPanel() {
        super(new GridLayout(0, 2, 5, 3));
        add(new JLabel("Name:"));
        add(_nameFld);
        add(new JLabel("Symbol:"));
        add(_symbolCombo);
        add(new JLabel("Size:"));
        add(_sizeFld);
        add(new JLabel("Outline Color:"));
        add(_foregroundColorCombo);
        add(new JLabel("Fill Color:"));
        add(_backgroundColorCombo);
        add(new JLabel("Symbol Shown:"));
        add(_symbolRenderer);
        // The blank label fills the left cell so that the checkbox lands in the right column; the
        // same is done for the button below.
        add(new JLabel(""));
        add(_defaultCB);
        add(new JLabel("Points:"));
        add(_pointsLabel);
        JButton points = new JButton("Edit Points...");
        points.addActionListener(new EditChildLayersListener(this));
        add(new JLabel(""));
        add(points);
        _foregroundColorCombo.addItemListener(new ForegroundColorListener(this));
        _backgroundColorCombo.addItemListener(new BackgroundColorListener(this));
        _symbolCombo.addActionListener(e -> symbolChanged());
        // The size reaches the preview only through the field's action event; a plain text edit
        // does not call symbolChanged.
        _sizeFld.addActionListener(e -> symbolChanged());
    }

    private void symbolChanged() {
        _symbolRenderer.setSymbol(_symbolCombo.getSelectedIndex(), _sizeFld.getValue());
        setModified(true);
    }

    @Override
    public void fillPanel(Object obj) {
        ComputationPointLayer layer = (ComputationPointLayer) obj;
        _nameFld.setText(layer.getName());
        // The stored number is clamped into 0 to 6 before it selects an entry, e.g. 9 selects
        // Cross and -1 selects None; the preview below still gets the unclamped number.
        _symbolCombo.setSelectedIndex(Math.max(0, Math.min(SYMBOLS.length - 1, layer.getSymbolNum())));
        _sizeFld.setValue(layer.getSymbolSize());
        _foregroundColorCombo.setSelectedColor(layer.getForegroundColor());
        _backgroundColorCombo.setSelectedColor(layer.getBackgroundColor());
        _defaultCB.setSelected(layer.isDefaultLayer());
        _symbolRenderer.setSymbol(layer.getSymbolNum(), layer.getSymbolSize());
        _symbolRenderer.setForegroundColor(layer.getForegroundColor());
        _symbolRenderer.setBackgroundColor(layer.getBackgroundColor());
        // A copy is taken, so editing the working list cannot alter the layer's own list before a
        // save.
        _points = new ArrayList<>(layer.getCompPts());
        _pointsLabel.setText(_points.size() + " computation points");
    }

    /** Writes the fields into the layer; an empty name is refused. */
    @Override
    public boolean savePanel(Object obj) {
        ComputationPointLayer layer = (ComputationPointLayer) obj;
        String name = _nameFld.getText().trim();
        // The name is checked before any setter runs, so a refused save leaves the layer exactly
        // as it was.
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "The layer needs a name.", "Computation Point Layer",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        layer.setName(name);
        layer.setSymbolNum(_symbolCombo.getSelectedIndex());
        layer.setSymbolSize(_sizeFld.getValue());
        layer.setForegroundColor(_foregroundColorCombo.getSelectedColor());
        layer.setBackgroundColor(_backgroundColorCombo.getSelectedColor());
        layer.setDefaultLayer(_defaultCB.isSelected());
        // The list that getCompPts returns is cleared and refilled from the working list, so the
        // layer ends up holding just the chosen points, in the working order.
        layer.getCompPts().clear();
        for (ComputationPoint cp : _points) {
            layer.addComputationPoint(cp);
        }
        return true;
    }

    /** Chooses the computation points of the layer among the workspace's. */
    public void editChildLayersAction() {
        // The workspace's points are split into those already in the layer and the rest, which
        // become the two sides of the mover dialog.
        DefaultDataList list = ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPoint.class.getName());
        List<ComputationPoint> others = new ArrayList<>();
        List<ComputationPoint> chosen = new ArrayList<>();
        // A missing list counts as empty, giving a dialog with nothing to choose.
        for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
            // Matching is by id rather than by identity, so a separately read copy of a point
            // still counts as chosen; each workspace point scans the whole working list.
            boolean in = _points.stream().anyMatch(p -> p.getId() == o.getId());
            (in ? chosen : others).add((ComputationPoint) o);
        }
        MoverDialog2 dialog = new MoverDialog2(ClientApp.frame(), true);
        dialog.setTitle("Computation Points of " + _nameFld.getText());
        dialog.setData(others, chosen);
        dialog.setVisible(true);
        Object[] selected = dialog.getSelectedObjects();
        // A null result leaves the working list, the label and the modified flag as they were.
        if (selected != null) {
            _points = new ArrayList<>();
            for (Object cp : selected) {
                _points.add((ComputationPoint) cp);
            }
            _pointsLabel.setText(_points.size() + " computation points");
            setModified(true);
        }
    }
}
