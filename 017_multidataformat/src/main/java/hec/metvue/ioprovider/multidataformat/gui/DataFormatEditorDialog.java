/*
 * Edits one DataFormatDefinition in a dialog that wraps a DataFormatEditorPanel above an OK, Apply
 * and Cancel button row. Saving goes through the BooleanSupplier given at construction: OK and
 * Apply both call it, and a false result shows an error naming the definition. OK closes the
 * dialog only when the save returns true. The panel is built with this dialog as its owner, so it
 * can call setModified, which turns the Apply button on or off.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.function.BooleanSupplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import rma.swing.RmaJButton;

public class DataFormatEditorDialog extends JDialog
{

    /**
     * The panel receives this same object, and showSaveError reads its name at the moment a save
     * fails.
     */
    private final DataFormatDefinition _definition;
    /**
     * Called by both OK and Apply. True means the save worked; false keeps the dialog open and
     * shows the error box.
     */
    private final BooleanSupplier _saver;
    private boolean _modified;

    public DataFormatEditorDialog(JDialog parent, DataFormatDefinition definition, BooleanSupplier saver)
    {
        super(parent);
        setTitle("Supported Data Definition Editor");
        _definition = definition;
        _saver = saver;
        // Runs after the fields are assigned, because initComponents passes _definition to the new
        // panel.
        initComponents();
    }

    /**
     * Package-private so the panel can report edits. The panel is created before _applyButton is
     * assigned, so a call made while the panel is still being built finds the button null and only
     * records the flag.
     */
    void setModified(boolean modified)
    {
        _modified = modified;
        if (_applyButton != null)
        {
            _applyButton.setEnabled(_modified);
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        _definitionEditorPanel = new DataFormatEditorPanel(this, _definition);
        _okButton = new RmaJButton();
        _cancelButton = new RmaJButton();
        _applyButton = new JButton();

        // Closing from the window frame, or through the WINDOW_CLOSING events dispatched below,
        // disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        _okButton.setText("OK");
        _okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveDefinition(evt);
            }
        });

        _cancelButton.setText("Cancel");
        _cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                closeDialog(evt);
            }
        });

        _applyButton.setText("Apply");
        // Apply stays off until the panel reports a change through setModified.
        _applyButton.setEnabled(false);
        _applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                applyDefinition(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The editor panel spans the full width, with a preferred width of 743. The buttons sit
        // right-aligned as OK, Apply, Cancel, with OK and Cancel fixed at 66 pixels and a 5-pixel
        // right margin.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(_definitionEditorPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                        743, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addComponent(_okButton, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(_applyButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                                _cancelButton, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
        // The panel takes the growing height above the button row, preferring 320. The buttons are
        // baseline-aligned, with a 5-pixel gap below them.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(_definitionEditorPanel,
                        GroupLayout.PREFERRED_SIZE, 320, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(_cancelButton, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(_okButton,
                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(_applyButton))
                        .addGap(5, 5, 5)));

        pack();
    }

    private RmaJButton _okButton;
    private DataFormatEditorPanel _definitionEditorPanel;
    private JButton _applyButton;
    private RmaJButton _cancelButton;
    // End of variables declaration

    private void saveDefinition(ActionEvent evt)
    {
        // On failure the dialog stays open so the definition can be corrected. On success it
        // closes through the same WINDOW_CLOSING path as Cancel.
        if (!_saver.getAsBoolean())
        {
            showSaveError();
        }
        else
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    final void closeDialog(ActionEvent evt)
    {
        // Dispatching the event, instead of calling dispose, runs any window listeners before the
        // DISPOSE_ON_CLOSE default.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    final void applyDefinition(ActionEvent evt)
    {
        // Unlike OK, this never closes the dialog, and it leaves the Apply button's state
        // unchanged.
        if (!_saver.getAsBoolean())
        {
            showSaveError();
        }
    }

    private void showSaveError()
    {
        // Shows a modal error owned by this dialog. For a definition named X the text begins "X
        // cannot be saved".
        JOptionPane.showMessageDialog(this, _definition.getDefinitionName()
                + " cannot be saved. Check that it does not currently exist.", "Data Format Definition Save Error", JOptionPane.ERROR_MESSAGE);
    }

}
