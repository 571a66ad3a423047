/*
 * Extends the name dialog with a Layer row: createControls adds a label and a combo box after the
 * superclass controls. Fill the combo with setComputationPointLayers, optionally preselect a
 * layer, and then read the choice back with getComputationPointLayout.
 */
package hec.watershed.client;

import hec.gui.NameDialog;
import hec.model.CommonDataList;
import hec.watershed.model.ComputationPointLayer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Asks for the name and description of a new computation point and the layer it goes in.
 */
public class NewCompPtDialog extends NameDialog {
    protected JComboBox<ComputationPointLayer> _layerCombo;

    public NewCompPtDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    protected void createControls() {
        super.createControls();
        GridBagConstraints c = new GridBagConstraints();
        // Grid row 4 holds this row; PlaceCompPtDialog uses row 5 for its own row.
        c.gridy = 4;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 12, 0, 5);
        getContentPane().add(new JLabel("Layer:"), c);
        _layerCombo = new JComboBox<>();
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 0, 12);
        getContentPane().add(_layerCombo, c);
    }

    /** The layers to choose from. */
    public void setComputationPointLayers(CommonDataList layers) {
        // The combo is cleared first so that repeated calls replace the choices rather than add to
        // them. A null list leaves the combo empty, and getComputationPointLayout then returns
        // null.
        _layerCombo.removeAllItems();
        if (layers != null) {
            for (Object layer : layers.getObjects()) {
                // Every object in the list must be a ComputationPointLayer, or the cast throws
                // ClassCastException.
                _layerCombo.addItem((ComputationPointLayer) layer);
            }
        }
    }

    public void setSelectedComputationPointLayer(ComputationPointLayer layer) {
        // A non-editable combo ignores a layer that is not among its choices.
        _layerCombo.setSelectedItem(layer);
    }

    /** The layer chosen, or null. */
    public ComputationPointLayer getComputationPointLayout() {
        return (ComputationPointLayer) _layerCombo.getSelectedItem();
    }
}
