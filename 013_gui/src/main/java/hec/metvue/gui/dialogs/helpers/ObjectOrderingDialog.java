/*
 * Dialog that wraps an ObjectOrderingControl, with its buttons beside the list, plus OK and Cancel
 * buttons wired through adapter listeners. OK and Cancel only record the choice and hide the
 * dialog, so the caller shows it and then reads getExitOption and getOrderedData.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.IOrderingSupport;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Orders a list of objects (the ordering control); OK keeps the order shown.
 */
public class ObjectOrderingDialog extends JDialog {

    private final ObjectOrderingControl _control;
    /**
     * Starts as CANCEL_OPTION so a dialog closed by its window frame reads as cancelled.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public ObjectOrderingDialog(Window owner, boolean modal, String title, List<IOrderingSupport> data, String[] buttonLabels) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _control = new ObjectOrderingControl(data, true);
        // Null keeps the control's default button labels.
        if (buttonLabels != null) {
            _control.setButtonLabels(buttonLabels);
        }
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ObjectOrderingDialogOkListener(this));
        cancel.addActionListener(new ObjectOrderingDialogCancelListener(this));
        getContentPane().add(_control, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    void onOk(ActionEvent e) {
        _exitOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    void onCancel(ActionEvent e) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public int getExitOption() {
        return _exitOption;
    }

    /** The objects in the order shown. */
    public List<IOrderingSupport> getOrderedData() {
        // Returns the order on screen whichever button was pressed, so callers check getExitOption
        // before using it.
        return _control.getOrderedData();
    }
}
