/*
 * Builds a SaveTinPanel from the provider manager, grid and write parameters. Only when that panel
 * yields write settings does it add OK and Cancel and pack the dialog; otherwise it returns early
 * with initializedOk false and no buttons. OK records the chosen provider as the last valid one
 * when the manager is a TINProviderManagerImpl, saves the provider's and the manager's settings,
 * and hides the dialog with OK_OPTION. Cancel and the window's close button hide it with
 * CANCEL_OPTION. Because the dialog is hidden rather than disposed, the caller can still read
 * getWriteObject afterwards.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Save TIN: the provider, write type and write settings a TIN is saved with. OK keeps the settings
 * (and the provider as the last one chosen); the caller writes the TIN with getWriteObject().
 */
public class SaveTinDialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(SaveTinDialog.class.getName());
    private final ITINProviderManager _manager;
    private SaveTinPanel _panel;
    /**
     * Stays false when building the panel throws or the panel has no write settings.
     */
    private boolean _initializedOk;
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    /**
     * saveAggregate/saveDiscretes go to the provider's panel; with fixedProvider the provider
     * (providerName, else the last one chosen) cannot be changed.
     */
    public SaveTinDialog(Window parent, boolean modal, ITINProviderManager manager, ITINGrid grid,
            ProviderWriteParameters parameters, boolean saveAggregate, boolean saveDiscretes, boolean fixedProvider,
            String providerName) {
        super(parent, "Save TIN", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _manager = manager;
        // A RuntimeException here is logged and leaves the flag false. _panel stays null if the
        // constructor itself threw.
        try {
            _panel = new SaveTinPanel(manager, grid, parameters, saveAggregate, saveDiscretes, providerName);
            _initializedOk = _panel.getWriteObject() != null;
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "The Save TIN choices are not available", e);
        }
        if (!_initializedOk) {
            // Without usable choices the dialog is left with no content or buttons and is never
            // packed.
            return;
        }
        _panel.setProviderFixed(fixedProvider);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new SaveTinDialogOkListener(this));
        cancel.addActionListener(new SaveTinDialogCancelListener(this));
        // The close button does nothing by itself; the window listener routes it to onCancel, so
        // the exit option is set the same way as with Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new SaveTinDialogCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter activates OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** False when no provider can write, or the choices failed to build: the dialog is not shown then. */
    public boolean initializedOk() {
        return _initializedOk;
    }

    /** JOptionPane.OK_OPTION after OK, else CANCEL_OPTION. */
    public int getExitOption() {
        return _exitOption;
    }

    public TinWriteSettings getWriteObject() {
        // Null only when the panel was never built.
        return _panel == null ? null : _panel.getWriteObject();
    }

    public SaveTinPanel getPanel() {
        return _panel;
    }

    /** OK: keeps the write settings and the provider chosen, and closes. */
    final void onOk(ActionEvent evt) {
        // The OK button exists only on an initialized dialog, whose panel gave write settings when
        // it was built.
        TinWriteSettings chosen = getWriteObject();
        if (_manager instanceof TINProviderManagerImpl) {
            ((TINProviderManagerImpl) _manager).setLastValidWriteProviderSelectionName(chosen.provider.getProviderName());
        }
        // A failure to store the settings is only logged. The exit option is still set to OK and
        // the dialog is still hidden.
        try {
            chosen.settings.saveSettings();
            if (_manager != null) {
                _manager.saveSettings();
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "The write settings were not kept", e);
        }
        _exitOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    /** Cancel. */
    final void onCancelButton(ActionEvent evt) {
        // Cancel and window close share onCancel. The null stands in for the window event, which
        // onCancel does not read.
        onCancel(null);
    }

    /** Closing the window cancels. */
    final void onCancel(WindowEvent evt) {
        // Set explicitly, so a dialog shown again after an earlier OK reports a cancel when it is
        // cancelled.
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
