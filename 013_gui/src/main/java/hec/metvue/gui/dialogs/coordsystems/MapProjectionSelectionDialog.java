/*
 * Wraps MapProjectionSelectionPanel in a modal dialog with OK and Cancel. OK asks the panel for a
 * converter; on failure the problems are shown and the dialog stays open, on success the converter
 * and OK_OPTION are stored and the dialog hides. The caller shows it, then reads getExitOption and
 * getConverter.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The map projection in a dialog: OK takes the projection chosen (wrong parameters are told and
 * the dialog stays open), Cancel keeps the one it was opened on.
 */
public class MapProjectionSelectionDialog extends JDialog {

    private final MapProjectionSelectionPanel _panel;
    private ICoordinateConversion _converter;
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public MapProjectionSelectionDialog(Window owner, ICoordinateConversion current, ICoordinateSystemManager manager) {
        super(owner, "Map Projection", ModalityType.APPLICATION_MODAL);
        // Starts as the converter given, so getConverter returns it unchanged unless an OK
        // succeeds.
        _converter = current;
        _panel = new MapProjectionSelectionPanel(current, manager);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new MapProjectionDialogOkForwarder(this));
        cancel.addActionListener(new MapProjectionDialogCancelForwarder(this));
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    void okButtonActionPerformed(ActionEvent e) {
        List<ErrorMessage> problems = new ArrayList<>();
        // A null converter means the panel appended its reasons to problems; they are joined one
        // per line for the message box.
        ICoordinateConversion converter = _panel.getConverter(problems);
        if (converter == null) {
            StringBuilder sb = new StringBuilder();
            for (ErrorMessage m : problems) {
                sb.append(m.getMessage()).append('\n');
            }
            JOptionPane.showMessageDialog(this, sb.toString(), "Map Projection", JOptionPane.ERROR_MESSAGE);
            // Returning without hiding keeps the modal dialog open so the values can be corrected.
            return;
        }
        _converter = converter;
        _exitOption = JOptionPane.OK_OPTION;
        // Hiding the dialog lets the caller's blocking setVisible(true) return.
        setVisible(false);
    }

    void cancelButtonActionPerformed(ActionEvent e) {
        // Reset so that a dialog shown again after an earlier OK still reports a cancel.
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public int getExitOption() {
        return _exitOption;
    }

    /** The projection chosen (the one it was opened on unless OK was pressed). */
    public ICoordinateConversion getConverter() {
        return _converter;
    }
}
