/*
 * A dialog around a PaletteEditor that records how it was closed and which palette name ends up
 * selected. OK commits the editor before reading its selected name; Cancel keeps the name the
 * dialog was opened with.
 */
package hec.metvue.gui.dialogs.palettes;

import hec.metvue.util.interfaces.palette.IPaletteManager;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The palettes in a dialog: the palette editor; OK hands the palettes edited to the manager and
 * makes the one shown the selected palette, Cancel drops the edits.
 */
public class PaletteDialog extends JDialog {

    private final PaletteEditor _editor;
    private String _selectedName;
    /**
     * Cancel is the default, so a dialog closed without OK reports CANCEL_OPTION.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public PaletteDialog(Window owner, boolean modal, IPaletteManager manager, String selectedName) {
        super(owner, "Palettes", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _editor = new PaletteEditor(manager, selectedName);
        _selectedName = selectedName;
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new PaletteDialogOkListener(this));
        cancel.addActionListener(new PaletteDialogCancelListener(this));
        getContentPane().add(_editor, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    void onOk(ActionEvent e) {
        _editor.commit();
        _selectedName = _editor.getSelectedPaletteName();
        _exitOption = JOptionPane.OK_OPTION;
        // The dialog is hidden, not disposed, so after a modal setVisible returns the caller can
        // still read the exit option and the name.
        setVisible(false);
    }

    void onCancel(ActionEvent e) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    /** The palette chosen (the one it was opened on unless OK was pressed). */
    public String getSelectedPaletteName() {
        return _selectedName;
    }

    public int getExitOption() {
        return _exitOption;
    }
}
