/*
 * Wraps a SavePolygonAveragesPanel built over the given readers in an application-modal dialog. OK
 * applies the chosen attribute to every reader, records OK_OPTION and disposes the dialog. Cancel
 * disposes it, and both Cancel and closing the window leave the readers unchanged and the exit
 * option at CANCEL_OPTION, which the caller reads once the dialog returns.
 */
package hec.metvue.gui.dialogs.filesavers;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** The settings of a polygon average save ({@link SavePolygonAveragesPanel}); OK applies them, Cancel stops the save. */
public class SavePolygonAveragesDialog extends JDialog {

    private final SavePolygonAveragesPanel panel;
    /**
     * Stays CANCEL_OPTION unless onOk runs.
     */
    private int exitOption = JOptionPane.CANCEL_OPTION;

    public SavePolygonAveragesDialog(Window owner, List<IVectorDataReader> readers) {
        super(owner, "Save Polygon Averages", ModalityType.APPLICATION_MODAL);
        panel = new SavePolygonAveragesPanel(readers);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new SavePolygonAveragesDialogOkListener(this));
        cancel.addActionListener(new SavePolygonAveragesDialogCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public int getExitOption() {
        return exitOption;
    }

    void onOk(ActionEvent ae) {
        // Applied before the exit option changes, so OK_OPTION means the readers already carry the
        // new location column.
        panel.apply();
        exitOption = JOptionPane.OK_OPTION;
        dispose();
    }

    void onCancel(ActionEvent ae) {
        dispose();
    }
}
