/*
 * Holds an AnimateOptionsPanel with OK and Cancel buttons. Each button's listener calls back into
 * the dialog. OK writes the panel's values into the workstation settings and hides the dialog only
 * when all of them were accepted; otherwise the error messages are shown. Cancel only records its
 * choice and hides the dialog. After the dialog is hidden, a caller reads the exit option, the
 * layer order and the scale name from the panel.
 */
package hec.metvue.gui.dialogs.animate;

import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The animation options in a dialog: OK writes them to the workstation (an invalid file name
 * pattern is told and the dialog stays open), Cancel leaves them.
 */
public class AnimateOptionsDialog extends JDialog {

    private final AnimateOptionsPanel _panel;
    /**
     * Closing the window without a button leaves this at CANCEL_OPTION.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public AnimateOptionsDialog(Window owner, boolean modal, IWorkstationManager wm, BufferedImage mapImage,
            BufferedImage legendImage, List<IOrderingSupport> layers, String scaleName) {
        // APPLICATION_MODAL blocks every window of the application until the dialog is hidden.
        super(owner, "Animation Options", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _panel = new AnimateOptionsPanel(wm, mapImage, legendImage, layers, scaleName);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new OptionsDialogSaveListener(this));
        cancel.addActionListener(new OptionsDialogCancelListener(this));
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** OK: writes the options; their errors are shown and keep the dialog open. */
    void performSave(ActionEvent evt) {
        // updateSettings collects its errors into this list.
        List<ErrorMessage> errors = new ArrayList<>();
        if (!_panel.updateSettings(errors)) {
            StringBuilder sb = new StringBuilder();
            for (ErrorMessage error : errors) {
                // The messages are joined one per line into a single error box.
                sb.append(error.getMessage()).append('\n');
            }
            JOptionPane.showMessageDialog(this, sb.toString(), "Animation Options", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The exit option is only recorded after every value was accepted.
        _exitOption = JOptionPane.OK_OPTION;
        // Hiding a modal dialog returns control to the caller that showed it.
        setVisible(false);
    }

    /** Cancel. */
    void performCancel(ActionEvent evt) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public int getExitOption() {
        return _exitOption;
    }

    /** The layers in the order chosen. */
    public List<IOrderingSupport> getLayerObjects() {
        return _panel.getLayerObjects();
    }

    public String getScaleName() {
        return _panel.getScaleName();
    }
}
