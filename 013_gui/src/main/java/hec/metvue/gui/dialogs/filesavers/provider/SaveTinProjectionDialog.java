/*
 * Wraps a SaveTinProjectionPanel in a dialog with OK and Cancel buttons. The constructor builds
 * the panel first and returns before adding buttons or content when building fails or yields no
 * projection object; callers learn this from initializedOk. OK records the provider name on the
 * manager, saves the chosen settings and the manager's settings, and hides the dialog with
 * OK_OPTION. Cancel and the window's close button hide it with CANCEL_OPTION. Callers show the
 * dialog, then read getExitOption and getProjectionObject.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Save TIN Projection: the provider, grid type and projection settings a TIN is projected and saved
 * with. OK keeps the settings (and the provider as the last one chosen); the caller projects and
 * writes the TIN with getProjectionObject().
 */
public class SaveTinProjectionDialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(SaveTinProjectionDialog.class.getName());
    private final ITINProviderManager _manager;
    private SaveTinProjectionPanel _panel;
    private boolean _initializedOk;
    /**
     * Starts at CANCEL_OPTION, so a dialog hidden any way other than OK reports cancel.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    /**
     * The providers offered: providerFilter only where given; with fixedProvider the provider
     * (providerName, else the last one chosen) cannot be changed. The region extents and polygon go
     * to the provider's panel (the extents the projection can take).
     */
    public SaveTinProjectionDialog(Window parent, boolean modal, ITINProviderManager manager, ITINGrid grid,
            MinMaxBoxLL regionExtents, List<ILatLonPoint> polygon, String providerName, ITINProvider providerFilter,
            boolean fixedProvider) {
        super(parent, "Save TIN Projection", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _manager = manager;
        try {
            _panel = new SaveTinProjectionPanel(manager, grid, regionExtents, polygon, providerName, providerFilter);
            // Counts as built only when the panel found a projecting provider and made a
            // projection object. A RuntimeException while building is logged and leaves the flag
            // false.
            _initializedOk = _panel.getProjectionObject() != null;
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "The Save TIN Projection choices are not available", e);
        }
        if (!_initializedOk) {
            // An early return leaves the dialog empty and unpacked, so callers check initializedOk
            // before showing it.
            return;
        }
        _panel.setProviderFixed(fixedProvider);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new SaveTinProjectionDialogOkListener(this));
        cancel.addActionListener(new SaveTinProjectionDialogCancelListener(this));
        // The close button does nothing by itself; the window listener added next handles closing,
        // and onCancel sets CANCEL_OPTION and hides the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new SaveTinProjectionDialogCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(_panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** False when no provider can project, or the choices failed to build: the dialog is not shown then. */
    public boolean initializedOk() {
        return _initializedOk;
    }

    /** JOptionPane.OK_OPTION after OK, else CANCEL_OPTION. */
    public int getExitOption() {
        return _exitOption;
    }

    public TinProjectionSettings getProjectionObject() {
        // Null when the panel could not be built.
        return _panel == null ? null : _panel.getProjectionObject();
    }

    public SaveTinProjectionPanel getPanel() {
        return _panel;
    }

    /** OK: keeps the projection settings and the provider chosen, and closes. */
    final void onOk(ActionEvent evt) {
        TinProjectionSettings chosen = getProjectionObject();
        // Only a TINProviderManagerImpl records the last projection provider. chosen is not null
        // here because OK exists only after a successful build, and onProviderChanged never clears
        // the object.
        if (_manager instanceof TINProviderManagerImpl) {
            ((TINProviderManagerImpl) _manager).setLastValidProjectionProviderSelectionName(chosen.provider.getProviderName());
        }
        // A failed save is logged and does not stop the dialog closing with OK_OPTION.
        try {
            chosen.settings.saveSettings();
            if (_manager != null) {
                _manager.saveSettings();
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "The projection settings were not kept", e);
        }
        _exitOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    /** Cancel. */
    final void onCancelButton(ActionEvent evt) {
        // Goes through the same path as closing the window, so both set CANCEL_OPTION and hide the
        // dialog.
        onCancel(null);
    }

    /** Closing the window cancels. */
    final void onCancel(WindowEvent evt) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
