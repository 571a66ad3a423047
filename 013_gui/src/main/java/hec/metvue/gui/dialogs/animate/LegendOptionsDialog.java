/*
 * Holds a LegendOptionsPanel with OK and Cancel buttons, wired through the two listener classes.
 * Neither button touches the settings; the caller checks the exit option and then calls
 * updateSettings to write the values back.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The legend options of an animation in a dialog; exit option 0 after OK, 1 after Cancel.
 */
public class LegendOptionsDialog extends JDialog {

    private final LegendOptionsPanel _panel;
    /**
     * Closing the window without a button leaves the exit option at 1, the Cancel value.
     */
    private int _exitOption = 1;

    public LegendOptionsDialog(Window owner, boolean modal, AnimateLegendSettings settings, BufferedImage mapImage, BufferedImage legendImage) {
        super(owner, "Legend Options", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _panel = new LegendOptionsPanel(settings, mapImage, legendImage);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        // The listeners call the package-private onOk and onCancel.
        ok.addActionListener(new LegendDialogOkListener(this));
        cancel.addActionListener(new LegendDialogCancelListener(this));
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    void onOk(ActionEvent evt) {
        _exitOption = 0;
        setVisible(false);
    }

    void onCancel(ActionEvent evt) {
        _exitOption = 1;
        setVisible(false);
    }

    /** 0 after OK. */
    public int getExitOption() {
        return _exitOption;
    }

    /** Writes the values shown into the settings the dialog was opened on. */
    public void updateSettings() {
        _panel.updateSettings();
    }
}
