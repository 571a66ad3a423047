/*
 * Adds a Place at row to the new computation point dialog, on grid row 5 below the Layer row.
 * setJunction fills the combo with the junction, followed by the stream element of each node at
 * that junction, and repacks the dialog for the new items. getSelectedObject then returns either
 * the StreamJunction or a StreamElement, so the caller must check its type.
 */
package hec.watershed.client;

import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A new computation point near a stream junction: besides name, description and layer, where it goes, at the
 * junction itself or on one of the stream elements that meet there.
 */
public class PlaceCompPtDialog extends NewCompPtDialog {
    private JComboBox<Object> _placeCombo;

    public PlaceCompPtDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    protected void createControls() {
        super.createControls();
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 5;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 12, 0, 5);
        getContentPane().add(new JLabel("Place at:"), c);
        _placeCombo = new JComboBox<>();
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 0, 12);
        getContentPane().add(_placeCombo, c);
    }

    /** Offers the junction and the stream elements that meet at it. */
    public void setJunction(StreamJunction junction) {
        _placeCombo.removeAllItems();
        // The junction is added first into an emptied combo, so it becomes the selection until the
        // user picks another item.
        _placeCombo.addItem(junction);
        for (StreamNode node : junction.getNodeVector()) {
            StreamElement e = node.getStream();
            // Items are added once per node and are not checked against each other.
            _placeCombo.addItem(e);
        }
        pack();
    }

    /** The junction or the stream element chosen. */
    public Object getSelectedObject() {
        return _placeCombo.getSelectedItem();
    }
}
