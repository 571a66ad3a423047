/*
 * Hosts a ScaleEditor with OK and Cancel, remembering the chosen scale name and how the dialog was
 * closed. OK checks the current scale, stops on failure, otherwise asks the editor for its
 * definition, and records the name. Cancel records a name only when the dialog is not used for
 * choosing a scale, so with selectOnOk set the opening name survives a cancel.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The scales of the workstation in a dialog: the scale editor; OK checks the scale shown and writes
 * its values into it (Cancel leaves it as it was), and, when the dialog selects a scale, makes its
 * name the selected one.
 */
public class ScaleDialog extends JDialog {

    private final ScaleEditor _editor;
    private final boolean _selectOnOk;
    private String _selectedName;
    /**
     * Cancel unless OK succeeded, so closing the window reads as cancelled.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    /**
     * @param selectOnOk true when the dialog chooses a scale: the name it was opened on stays the
     * selected one unless OK is pressed
     */
    public ScaleDialog(Window owner, boolean modal, IWorkstationManager wm, boolean disableScaleDropdown,
            boolean showPaletteLinkingControl, boolean selectOnOk) {
        super(owner, "Scales", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _selectOnOk = selectOnOk;
        String[] names = wm.getScaleManager().getScaleNames(true);
        // The editor opens on the first name returned, or on none when there are no scales.
        _editor = new ScaleEditor(wm.getScaleManager(), names.length > 0 ? names[0] : null, disableScaleDropdown, showPaletteLinkingControl);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ScaleDialogOkListener(this));
        cancel.addActionListener(new ScaleDialogCancelListener(this));
        getContentPane().add(_editor, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Taken from the editor after it is built, so the name the dialog opens on is what cancel
        // keeps when selectOnOk is set.
        _selectedName = _editor.getSelectedScaleName();
        pack();
    }

    /** OK: a scale whose values are wrong is refused with a message; else its values are kept. */
    void onOk(ActionEvent e) {
        // With no scale selected, nothing is checked or written and OK still closes.
        if (_editor.getSelectedScaleName() != null) {
            if (!_editor.checkButtonOk()) {
                return;
            }
            // Called for its effect; the returned definition is not used.
            _editor.getSelectedScaleDefinition();
        }
        _selectedName = _editor.getSelectedScaleName();
        _exitOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    void onCancel(ActionEvent e) {
        // When the dialog does not choose scales, cancel still reports the editor's current name.
        if (!_selectOnOk) {
            _selectedName = _editor.getSelectedScaleName();
        }
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public void setSelectedScaleName(String name) {
        _editor.setSelectedScaleName(name);
        // Also becomes the name kept if the dialog is cancelled with selectOnOk set.
        _selectedName = name;
    }

    /** The scale chosen (see the constructor's selectOnOk). */
    public String getSelectedScaleName() {
        return _selectedName;
    }

    /** JOptionPane.OK_OPTION after OK. */
    public int getExitOption() {
        return _exitOption;
    }
}
