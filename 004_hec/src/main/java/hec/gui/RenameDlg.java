/*
 * Shows name, description and file-name fields in a grid above OK and Cancel. A caller sets the
 * values, shows the dialog, then reads getCanceled before getName, getDescription and getFileName.
 * Every rename path ends in performRenameAlt, the one place the name is checked, and Cancel and
 * window closing end in closeDialog. The file row can be hidden with setFileNameVisible.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Renames an object: its new name and description, and, when shown, its file name. Enter in a field or OK renames;
 * an empty name is refused unless allowed.
 */
public class RenameDlg extends RmaJDialog {
    /**
     * Initialised in the declarations, which run after the superclass constructor, so they are
     * null while it runs; getName and setName guard for that.
     */
    final RmaJTextField _nameField = new RmaJTextField(30);
    final RmaJTextField _descriptionField = new RmaJTextField(30);
    final RmaJTextField _fileField = new RmaJTextField(30);
    private final JLabel _fileLabel = new JLabel("File name:");
    private boolean _canceled = true;
    /**
     * True by default, so an empty name is accepted unless setEmptyNameAllowed(false) is called.
     */
    private boolean _emptyNameAllowed = true;

    public RenameDlg(Frame owner, boolean modal) {
        super(owner, "Rename", modal);
        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, new JLabel("Name:"), _nameField);
        addRow(fields, 1, new JLabel("Description:"), _descriptionField);
        addRow(fields, 2, _fileLabel, _fileField);
        _nameField.addActionListener(new RenameDlgNameListener(this));
        _descriptionField.addActionListener(new RenameDlgDescriptionListener(this));
        _fileField.addActionListener(new RenameDlgFileListener(this));
        getContentPane().add(fields, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(new RenameDlgOkListener(this));
        JButton cancel = new JButton("Cancel");
        // Cancel takes the same path as closing the window; the event is not needed.
        cancel.addActionListener(e -> closeDialog(null));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new RenameDlgWindowAdapter(this));
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel p, int row, JLabel label, RmaJTextField field) {
        GridBagConstraints c = new GridBagConstraints();
        // The label takes column 0, since gridx stays RELATIVE in an empty row, and the field
        // takes column 1, stretching with the width.
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 10, 0, 5);
        p.add(label, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 0, 10);
        p.add(field, c);
    }

    /** Enter in a field: renames. */
    void performRename(ActionEvent e) {
        // Enter and OK share one check, so a rule added in performRenameAlt covers both.
        performRenameAlt(e);
    }

    /** OK: renames, unless the name is empty and that is not allowed. */
    void performRenameAlt(ActionEvent e) {
        // getName trims, so "  " counts as empty.
        if (!_emptyNameAllowed && getName().isEmpty()) {
            RMAIO.postWarning(this, "Please enter a name.", "Missing Name");
            return;
        }
        _canceled = false;
        setVisible(false);
    }

    /** Closing the window cancels. */
    void closeDialog(WindowEvent e) {
        _canceled = true;
        setVisible(false);
    }

    public boolean getCanceled() {
        return _canceled;
    }

    public void setEmptyNameAllowed(boolean allowed) {
        _emptyNameAllowed = allowed;
    }

    public void setFileNameVisible(boolean visible) {
        _fileLabel.setVisible(visible);
        _fileField.setVisible(visible);
        // pack resizes the window to the rows still visible.
        pack();
    }

    /** The name typed, trimmed. */
    @Override
    public String getName() {
        return _nameField == null ? super.getName() : _nameField.getText().trim();
    }

    @Override
    public void setName(String name) {
        if (_nameField == null) {
            super.setName(name);
        } else {
            _nameField.setText(name);
        }
    }

    public String getDescription() {
        return _descriptionField.getText();
    }

    public void setDescription(String description) {
        _descriptionField.setText(description);
    }

    public String getFileName() {
        // The file name is trimmed; the description is not.
        return _fileField.getText().trim();
    }

    public void setFileName(String fileName) {
        _fileField.setText(fileName);
    }
}
