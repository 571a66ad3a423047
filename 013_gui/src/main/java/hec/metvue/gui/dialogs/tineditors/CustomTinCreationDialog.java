/*
 * Wraps a CustomTinCreationPanel in a modeless dialog with OK and Cancel, and hands the panel the
 * map window and that window's custom TIN settings. The panel holds all the state. On OK the
 * dialog only checks that the fields are valid and decides whether Z values must be read again
 * before the settings are kept. Every refusal leaves the dialog open so the user can correct the
 * input.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.metvue.nb.ui.MapPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Custom TIN from DSS gages, for a map window (over its custom TIN settings): OK reads the points' Z values from
 * their gage records (when the fields changed since the last import), keeps the settings and closes; Cancel closes.
 */
public class CustomTinCreationDialog extends JDialog {
    final CustomTinCreationPanel _panel;

    public CustomTinCreationDialog(Window owner, MapPanel mapPanel) {
        super(owner, "Custom TIN from DSS Gages", ModalityType.MODELESS);
        _panel = new CustomTinCreationPanel(mapPanel, mapPanel.getMapPanelSettings().getCustomTinCreationSettings());
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new CustomTinCreationDialogOkListener(this));
        cancel.addActionListener(new CustomTinCreationDialogCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Order matters here: applyFields first puts the date, title and units into the settings, so
     * importValues reads at the new date. A bad date returns before anything is imported.
     */
    void onOk(ActionEvent ae) {
        if (!_panel.applyFields()) {
            return;
        }
        // Import runs only when the mappings changed or the last import had errors (_upToDate
        // false) and a TIN exists. With no TIN there are no points to fill.
        if (!_panel._upToDate && _panel._mapPanel.getTinGrid() != null) {
            String errors = _panel.importValues();
            if (!errors.isEmpty()) {
                JOptionPane.showMessageDialog(this, errors, getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        try {
            _panel._settings.saveSettings();
        } catch (RuntimeException e) {
            // no coordinate system is defined to name in the settings: the TIN is built all the same
        }
        dispose();
    }

    void onCancel(ActionEvent ae) {
        dispose();
    }
}
