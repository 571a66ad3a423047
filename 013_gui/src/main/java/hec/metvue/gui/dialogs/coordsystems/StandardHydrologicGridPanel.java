/*
 * Offers a fixed list of cell sizes in a combo box, with 2000 selected at start. Each call to
 * getConverter builds a new StandardHydrologicGridConversion from the size chosen at that moment.
 * The cue, colour and defaults methods do nothing, and validation adds no problems, so no choice
 * from the list is ever refused.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Standard Hydrologic Grid (Albers equal-area, metres): its cell size.
 */
public class StandardHydrologicGridPanel extends JPanel implements ICoordinateProjectionPanel {

    /**
     * Only these sizes can be picked. The box is not made editable, so the selected item is always
     * one of these Doubles.
     */
    final JComboBox<Double> _cellSize = new JComboBox<>(new Double[]{10.0, 20.0, 50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0, 10000.0});

    public StandardHydrologicGridPanel() {
        add(new JLabel("Cell size (m):"));
        add(_cellSize);
        // The selection is set before the listener is added, so this first selection forwards no
        // event.
        _cellSize.setSelectedItem(2000.0);
        _cellSize.addActionListener(new HydrologicGridPanelActionForwarder(this));
    }

    void cellSizeActionPerformed(ActionEvent e) {
        // the cell size is read when the converter is made
    }

    @Override
    public void setVisualCues(boolean cues) {
    }

    @Override
    public void setErrorColor(Color c) {
    }

    @Override
    public void setDefaults(ICoordinateConversion converter) {
    }

    @Override
    public ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems) {
        // The name and problem list are not used. The cast holds because the box contains only
        // Doubles.
        return new StandardHydrologicGridConversion((Double) _cellSize.getSelectedItem());
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems) {
        // A null list becomes a new empty one, so the caller always gets a list it can add to.
        return problems == null ? new ArrayList<>() : problems;
    }
}
