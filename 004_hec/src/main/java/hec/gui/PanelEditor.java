/*
 * Holds one NamedType and a list of editor panels that all read it in fillForm and write it in
 * saveForm; the dialog counts as modified when any panel or the dialog itself is. A caller adds
 * panels, calls fillForm with the object, shows the dialog and reads isCanceled once it hides.
 * windowClosing may veto a single close when the save asked for fails.
 */
package hec.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import hec.lang.NamedType;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog that edits one object through the AbstractEditorPanels added to it, above OK, Apply and Cancel.
 * OK and Apply save the panels into the object; OK and Cancel hide the dialog, Cancel leaving it canceled.
 * Leaving an object with unsaved changes (closing the window, choosing another one) asks to save them.
 */
public class PanelEditor extends RmaJDialog {
    /**
     * List order is the order of the panels' rows and of the fillForm and saveForm calls.
     */
    protected final List<AbstractEditorPanel> _panels = new ArrayList<>();
    protected ButtonCmdPanel _buttonPanel;
    private NamedType _object;
    private boolean _canceled = true;
    /**
     * Set only inside fillForm; panels can read it through isIgnoreModifiedEvents so that being
     * filled does not mark them modified.
     */
    private boolean _ignoreModifiedEvents;

    public PanelEditor(Frame parentFrame, boolean modal) {
        super(parentFrame, modal);
        init();
    }

    public PanelEditor(Dialog parentDialog, boolean modal) {
        super(parentDialog, modal);
        init();
    }

    private void init() {
        getContentPane().setLayout(new GridBagLayout());
        _buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON
                | ButtonCmdPanel.CANCEL_BUTTON);
        _buttonPanel.addCmdPanelListener(new PanelEditorButtonAdapter(this));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // Row 100 keeps the buttons below the panels, which addPanel places in rows 1, 2, 3 and so
        // on.
        c.gridy = 100;
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.insets = RmaInsets.insets(5, 5, 5, 5);
        getContentPane().add(_buttonPanel, c);
        // HIDE_ON_CLOSE acts after the window listeners run, which lets windowClosing swap it out
        // for one close.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(new PanelEditorWindowAdapter(this));
    }

    /** Adds a panel below those added before. */
    public void addPanel(AbstractEditorPanel panel) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // First panel in row 1, second in row 2; equal weights share spare space equally among
        // them.
        c.gridy = _panels.size() + 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(panel, c);
        _panels.add(panel);
    }

    /** Shows the object (null for none) in every panel; the editor starts unmodified and canceled. */
    public void fillForm(NamedType obj) {
        _object = obj;
        // The try/finally keeps an exception from a panel from leaving change events ignored.
        _ignoreModifiedEvents = true;
        try {
            for (AbstractEditorPanel p : _panels) {
                p.fillPanel(obj);
                p.setModified(false);
            }
        } finally {
            _ignoreModifiedEvents = false;
        }
        // A newly filled object counts as canceled until an OK save.
        _canceled = true;
        setModified(false);
    }

    /** Saves every panel into the object shown; false when a panel refuses its values. */
    public boolean saveForm() {
        for (AbstractEditorPanel p : _panels) {
            // Stops at the first panel that refuses: panels before it have already written into
            // the object, and nothing is marked unmodified, so isModified still reports the edits.
            if (!p.savePanel(_object)) {
                return false;
            }
        }
        for (AbstractEditorPanel p : _panels) {
            p.setModified(false);
        }
        setModified(false);
        return true;
    }

    @Override
    public boolean isModified() {
        for (AbstractEditorPanel p : _panels) {
            if (p.isModified()) {
                return true;
            }
        }
        // super.isModified is the dialog's own flag, cleared by fillForm and saveForm.
        return super.isModified();
    }

    /** True while fillForm fills the panels, so their change events are not edits. */
    public boolean isIgnoreModifiedEvents() {
        return _ignoreModifiedEvents;
    }

    /** True unless the dialog was last closed with OK. */
    public boolean isCanceled() {
        return _canceled;
    }

    /** OK saves and hides, Apply saves, Cancel hides without saving. */
    void handleButtonCmdActionPerformed(ActionEvent event) {
        switch (event.getID()) {
            case ButtonCmdPanel.OK_BUTTON:
                // When a panel refuses, the dialog stays open and _canceled keeps its value.
                if (saveForm()) {
                    _canceled = false;
                    setVisible(false);
                }
                break;
            case ButtonCmdPanel.APPLY_BUTTON:
                // The result is not used here; a refusal just leaves the edits unsaved and still
                // shown.
                saveForm();
                break;
            case ButtonCmdPanel.CANCEL_BUTTON:
                _canceled = true;
                setVisible(false);
                break;
            default:
                break;
        }
    }

    /** Leaving the object shown: asks to save unsaved changes. */
    void windowClosing() {
        // With no changes, or on No, the close goes ahead and the edits are dropped.
        if (isModified() && JOptionPane.showConfirmDialog(this, "Save changes?", getTitle(),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            if (!saveForm()) {
                // keep the dialog open for this close only, so the edits are not lost
                int closeOperation = getDefaultCloseOperation();
                // A JDialog reads its close operation only after its window listeners return, so
                // this stops the hide; invokeLater restores the old operation once the close event
                // is done.
                setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                SwingUtilities.invokeLater(() -> setDefaultCloseOperation(closeOperation));
            }
        }
    }
}
