/*
 * Shows the stored data format definitions in a DataProductListPanel and writes them back through
 * DataFormatFactory. The panel edits its own copy of the list. OK and Apply replace _definitions
 * with the panel's current list and pass it to updateDataFormats, while Cancel hides the dialog
 * without writing anything. The panel calls markModified after a change to enable Apply, and a
 * successful write disables it again.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;
import hec.metvue.ioprovider.multidataformat.DataFormatFactory;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;

public class DataProductListDialog extends javax.swing.JDialog
{

    /**
     * Loaded once when the dialog is built. It is cleared and refilled on every OK or Apply, so
     * the list returned by getAllDefinitions must be modifiable.
     */
    private final List<DataFormatDefinition> _definitions = DataFormatFactory.getAllDefinitions();
    private boolean _modified;

    public DataProductListDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, "Data Product List", modal);
        initComponents();
        // Apply starts disabled. In this class it is enabled only through markModified.
        _applyButton.setEnabled(false);
    }

    private void initComponents()
    {

        _okButton = new javax.swing.JButton();
        _applyButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        // Passes a copy, so panel edits leave _definitions alone until OK or Apply copies them
        // back.
        _panel = new DataProductListPanel(this, new ArrayList<>(_definitions));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        _okButton.setText("OK");
        _okButton.addActionListener(this::okAction);

        _applyButton.setText("Apply");
        _applyButton.addActionListener(this::applyAction);

        _cancelButton.setText("Cancel");
        _cancelButton.addActionListener(this::cancelAction);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // OK, Apply and Cancel sit right-aligned in one row under the panel, which fills the
        // width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(
                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_okButton).addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_applyButton).addPreferredGap(
                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_cancelButton)).addComponent(_panel, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The panel takes the growing height, preferring 349, above a baseline-aligned button row.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(_panel,
                        javax.swing.GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_okButton).addComponent(
                                        _applyButton).addComponent(_cancelButton))));

        pack();
    }

    final void okAction(ActionEvent evt)
    {
        // _definitions is replaced before the write, so it holds the panel's list even if
        // updateDataFormats then throws.
        _definitions.clear();
        _definitions.addAll(_panel.getDefinitions());
        try
        {
            DataFormatFactory.updateDataFormats(_definitions);
        }
        catch (IOException ex)
        {
            // A failed update is logged and reported. The dialog stays open and Apply keeps its state.
            Logger.getLogger(DataProductListDialog.class.getName()).log(Level.SEVERE, null, ex);
            javax.swing.JOptionPane.showMessageDialog(this, "Could not save the data format definitions: " + ex.getMessage(),
                    "Data Product List", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after a successful write. The dialog is hidden rather than disposed.
        _applyButton.setEnabled(false);
        setVisible(false);
    }

    final void applyAction(ActionEvent evt)
    {
        // Same save steps as okAction, but the dialog stays visible so editing can continue.
        _definitions.clear();
        _definitions.addAll(_panel.getDefinitions());
        try
        {
            DataFormatFactory.updateDataFormats(_definitions);
        }
        catch (IOException ex)
        {
            Logger.getLogger(DataProductListDialog.class.getName()).log(Level.SEVERE, null, ex);
            javax.swing.JOptionPane.showMessageDialog(this, "Could not save the data format definitions: " + ex.getMessage(),
                    "Data Product List", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        _applyButton.setEnabled(false);
    }

    final void cancelAction(ActionEvent evt)
    {
        // Nothing is written. Edits made in the panel stay only in the panel's copy.
        setVisible(false);
    }

    private DataProductListPanel _panel;

    private JButton _applyButton;
    private JButton _cancelButton;
    private JButton _okButton;

    /**
     * Called by the panel when it is marked modified. Apply goes off again only at construction or
     * after a successful write.
     */
    void markModified()
    {
        _applyButton.setEnabled(true);
    }

}
