/*
 * Shows a CoordinateSystemDefinitionEditor, built from the manager, in an application-modal dialog
 * with OK and Cancel. OK writes the editor's list into the manager, records OK_OPTION and disposes
 * the dialog. Cancel, or closing the window, leaves the manager untouched and the exit option at
 * CANCEL_OPTION, which the caller reads once the dialog returns.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The project's coordinate system definitions ({@link CoordinateSystemDefinitionEditor}); OK puts the edits into
 * the manager, Cancel drops them.
 */
public class CoordinateSystemDefinitionDialog extends JDialog {

    private final ICoordinateSystemManager manager;
    private final CoordinateSystemDefinitionEditor editor;
    /**
     * Starts as a cancel, so closing the window without either button reports CANCEL_OPTION.
     */
    private int exitOption = JOptionPane.CANCEL_OPTION;

    public CoordinateSystemDefinitionDialog(Window owner, ICoordinateSystemManager manager) {
        super(owner, "Coordinate System Definitions", ModalityType.APPLICATION_MODAL);
        this.manager = manager;
        editor = new CoordinateSystemDefinitionEditor(manager);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new CoordinateSystemDialogOkForwarder(this));
        cancel.addActionListener(new CoordinateSystemDialogCancelForwarder(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(editor, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public int getExitOption() {
        return exitOption;
    }

    void okButtonActionPerformed(ActionEvent evt) {
        // The manager is changed before the exit option is set and the dialog disposed, so a
        // caller that sees OK_OPTION finds the manager already updated.
        editor.applyTo(manager);
        exitOption = JOptionPane.OK_OPTION;
        dispose();
    }

    void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }
}
