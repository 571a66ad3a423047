/*
 * Edits the named scales kept by an IScaleManager. A combo box picks a scale name, and a
 * CardLayout panel shows the linear, logarithmic or explicit sub-panel matching that scale's type
 * and loads its definition into it. The New, Copy and Delete buttons change both the manager and
 * the combo model, then call setVisualCues to refresh the type label, the button states and the
 * shown card. The visible sub-panel's values are checked before a scale is created or copied and
 * when the selection moves away, and an invalid panel gets its selection restored. The _inCtor
 * flag turns off the refresh and the checking while the constructor fills the combo box.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.ExplicitScaleDefinition;
import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.gui.prefs.palette.LogScaleDefinition;
import hec.metvue.util.gui.Util;
import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class ScaleEditor extends javax.swing.JPanel {

    /**
     * True while the editor is being initialized in its constructor; the
     * combo box listeners and setVisualCues check it.
     */
    private boolean _inCtor = false;

    /**
     * Source and store of every scale definition shown here; the no-argument constructor leaves it
     * null.
     */
    private IScaleManager _scaleManager;

    /**
     * When true, setVisualCues disables the combo box, and with it the New, Copy and Delete
     * buttons.
     */
    private final boolean _disableScaleDropdown;

    /**
     * Passed to each of the three sub-panels as initComponents builds them, so it must be set
     * before that call.
     */
    private final boolean _showPaletteLinkingControl;

    /**
     * Item whose deselection failed validation; it is non-null only between that DESELECTED event
     * and the next SELECTED event, which reselects it.
     */
    private Object _prevComboItem = null;

    /**
     * Builds the components with no scale manager, so the combo box keeps its empty model.
     */
    public ScaleEditor() {
        _inCtor = true;
        _scaleManager = null;
        _disableScaleDropdown = false;
        _showPaletteLinkingControl = false;
        initComponents();
        _inCtor = false;
    }

    public ScaleEditor(IScaleManager scaleManager, String selectedName, boolean disableScaleDropdown, boolean showPaletteLinkingControl) {
        _inCtor = true;
        // The final fields are assigned before initComponents because it reads
        // _showPaletteLinkingControl when it creates the sub-panels.
        _scaleManager = scaleManager;
        _disableScaleDropdown = disableScaleDropdown;
        _showPaletteLinkingControl = showPaletteLinkingControl;
        try {
            initComponents();
            // Replacing the model and selecting a name can fire the combo listeners; _inCtor makes
            // onComboStateChanged and setVisualCues return at once.
            jComboBoxScaleName.setModel(new DefaultComboBoxModel(_scaleManager.getScaleNames(true)));
            if (selectedName != null) {
                setSelectedScaleName(selectedName);
            }
        } catch (Exception e) {

        } finally {
            // Cleared in finally so that a failure while filling the combo box cannot leave
            // refreshing and validation switched off for good.
            _inCtor = false;
        }

        try {
            // setVisualCues runs first so the card for the selected scale's type is visible, and
            // getScalePanel then returns that card to receive the definition.
            setVisualCues();
            getScalePanel().setScaleDefinition(_scaleManager.getScale(getSelectedScaleName()));
        } catch (Exception e) {

        }
    }

    /**
     * Brings the type label, the button states and the shown card into line with the selected
     * scale; any exception is swallowed, which leaves the controls as they were.
     */
    public void setVisualCues() {
        if (_inCtor) {
            return;
        }
        try {
            String selectedName = getSelectedScaleName();
            IScaleDefinition scale = _scaleManager.getScale(selectedName);

            if (scale != null) {
                jLabelScaleType.setText("Scale Type: " + scale.getScaleType().toString());
                jComboBoxScaleName.setEnabled(!_disableScaleDropdown);
                // Copy and Delete need an enabled combo box with at least one item, while New
                // needs only the combo box enabled.
                jButtonCopyScale.setEnabled(jComboBoxScaleName.isEnabled() && jComboBoxScaleName.getItemCount() > 0);
                jButtonDeleteScale.setEnabled((jComboBoxScaleName.isEnabled() && jComboBoxScaleName.getItemCount() > 0));
                jButtonNewScale.setEnabled(jComboBoxScaleName.isEnabled());
                // Re-enabled here because an earlier call may have disabled the card panel for a
                // missing scale.
                Util.cascadeEnableComponent(jPanelScaleDefs);
                CardLayout layout = (CardLayout) jPanelScaleDefs.getLayout();
                // The card names match the constraints passed to jPanelScaleDefs.add in
                // initComponents.
                switch (scale.getScaleType()) {
                    case Linear:
                        layout.preferredLayoutSize(linearScalePanel1);
                        layout.minimumLayoutSize(linearScalePanel1);
                        layout.show(jPanelScaleDefs, "linear");
                        break;
                    case Logarithmic:
                        layout.preferredLayoutSize(logScalePanel1);
                        layout.minimumLayoutSize(logScalePanel1);
                        layout.show(jPanelScaleDefs, "log");
                        break;
                    case Explicit:
                        layout.preferredLayoutSize(explicitScaleEditor1);
                        layout.minimumLayoutSize(explicitScaleEditor1);
                        layout.show(jPanelScaleDefs, "explicit");
                        break;
                    // A type with no card is handled like a missing scale.
                    default:
                        Util.cascadeDisableComponent(jPanelScaleDefs);
                        jButtonCopyScale.setEnabled(false);
                        if (selectedName == null) {
                            jButtonDeleteScale.setEnabled(false);
                        }
                        break;
                }

            } else {
                // There is no definition for the name, or no name is selected, so the cards and
                // Copy are disabled. Delete stays enabled while a name is selected, so such a name
                // can still be removed.
                Util.cascadeDisableComponent(jPanelScaleDefs);
                jButtonCopyScale.setEnabled(false);
                if (selectedName == null) {
                    jButtonDeleteScale.setEnabled(false);
                }
            }
        } catch (Exception e) {
        }

    }

    public String getSelectedScaleName() {
        // Combo items are scale-name Strings; the result is null when nothing is selected.
        return (String) (jComboBoxScaleName.getModel().getSelectedItem());
    }

    public void setSelectedScaleName(String name) {
        jComboBoxScaleName.getModel().setSelectedItem(name);
    }

    /** @return the scale panel child that is visible. */
    ScaleDefinitionPanel getScalePanel() {
        // CardLayout keeps only the shown card visible (the first card added, the log panel, until
        // another is shown), so this finds the current card, or returns null if none is visible.
        for (Component c : jPanelScaleDefs.getComponents()) {
            if (c.isVisible() && (c instanceof ScaleDefinitionPanel)) {
                return (ScaleDefinitionPanel) c;
            }
        }
        return null;
    }

    public IScaleDefinition getSelectedScaleDefinition() {
        // Returns whatever definition the visible card builds from its fields, so a card must be
        // visible.
        return getScalePanel().getScaleDefinition();

    }

    private void initComponents() {
        jLabelScaleName = new JLabel();
        jComboBoxScaleName = new JComboBox<>();
        jButtonNewScale = new JButton();
        jButtonCopyScale = new JButton();
        jButtonDeleteScale = new JButton();
        jLabelScaleType = new JLabel();
        jPanelScaleDefs = new JPanel();
        // All three sub-panels receive the palette-linking flag from the constructor.
        logScalePanel1 = new LogScalePanel(_showPaletteLinkingControl);
        explicitScaleEditor1 = new ExplicitScalePanel(_showPaletteLinkingControl);
        linearScalePanel1 = new LinearScalePanel(_showPaletteLinkingControl);

        jLabelScaleName.setText("Scale:");

        // Item events drive the validation and undo in onComboStateChanged, while action events go
        // to the refresh listener.
        jComboBoxScaleName.addItemListener(new ScaleEditorItemStateListener(this));

        jComboBoxScaleName.addActionListener(new ScaleEditorRefreshListener(this));

        jButtonNewScale.setText("New...");
        jButtonNewScale.addActionListener(new ScaleEditorNewScaleListener(this));

        jButtonCopyScale.setText("Copy...");
        jButtonCopyScale.addActionListener(new ScaleEditorCopyScaleListener(this));

        jButtonDeleteScale.setText("Delete...");
        jButtonDeleteScale.addActionListener(new ScaleEditorDeleteScaleListener(this));

        jLabelScaleType.setText("Scale Type:");

        // The card names "log", "explicit" and "linear" added below are the keys that
        // setVisualCues shows.
        jPanelScaleDefs.setLayout(new CardLayout());

        logScalePanel1.setName("");
        jPanelScaleDefs.add(logScalePanel1, "log");

        explicitScaleEditor1.setName("");
        jPanelScaleDefs.add(explicitScaleEditor1, "explicit");

        linearScalePanel1.setName("");
        linearScalePanel1.setOpaque(false);
        jPanelScaleDefs.add(linearScalePanel1, "linear");

        // Lays out a row holding the label, a stretching combo box and three buttons, then the
        // type label, then the card panel, which takes the remaining space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(27, 27, 27)
                                        .addComponent(jLabelScaleName)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxScaleName, 0, -1, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonNewScale)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonCopyScale)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonDeleteScale))
                                .addComponent(jLabelScaleType, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                        .addGap(54, 54, 54))
                .addComponent(jPanelScaleDefs, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelScaleName)
                                .addComponent(jComboBoxScaleName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButtonNewScale)
                                .addComponent(jButtonCopyScale)
                                .addComponent(jButtonDeleteScale))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelScaleType)
                        .addGap(11, 11, 11)
                        .addComponent(jPanelScaleDefs, GroupLayout.PREFERRED_SIZE, 344, Short.MAX_VALUE))
        );
    }

    /** Brings up a dialog asking for the name and type (linear/log/explicit)
     * of a new scale and adds that scale. **/
    void onNewScale(java.awt.event.ActionEvent evt) {
        // The visible panel is validated first, so an invalid scale that is still being edited
        // blocks creating another.
        if (!checkButtonOk()) {
            return;
        }
        NewScaleDialog newScaleDlg = new NewScaleDialog(SwingUtilities.windowForComponent(this), true, "",
                IScaleDefinition.AttributeType.Linear, true);
        newScaleDlg.setLocationRelativeTo(this);
        newScaleDlg.setVisible(true);
        // Only an OK dismissal adds a scale; any other dismissal changes nothing.
        if (newScaleDlg.getDismissOption() == JOptionPane.OK_OPTION) {
            String name = newScaleDlg.getScaleName();
            try {
                IScaleDefinition scale = _scaleManager.getScale(name);
                // Names must be unique in the manager, so a duplicate shows an error and adds
                // nothing.
                if (scale != null) {
                    JOptionPane.showMessageDialog(this, "Error. A scale with the name " + name + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    scale = null;
                    // Each chosen type maps to an empty definition of the matching class, named as
                    // entered.
                    if (newScaleDlg.getScaleType() == IScaleDefinition.AttributeType.Linear) {
                        LinearScaleDefinition l = new LinearScaleDefinition(name);
                        scale = l;
                    } else if (newScaleDlg.getScaleType() == IScaleDefinition.AttributeType.Logarithmic) {
                        LogScaleDefinition l = new LogScaleDefinition(name);
                        scale = l;
                    } else if (newScaleDlg.getScaleType() == IScaleDefinition.AttributeType.Explicit) {
                        ExplicitScaleDefinition l = new ExplicitScaleDefinition(name);
                        scale = l;
                    }
                    _scaleManager.addScale(scale);
                    ((DefaultComboBoxModel) jComboBoxScaleName.getModel()).addElement(scale.getScaleName());
                    jComboBoxScaleName.getModel().setSelectedItem(scale.getScaleName());
                    setVisualCues();
                }
            } catch (Exception ex) {
                Logger.getLogger(ScaleEditor.class.getName()).log(Level.SEVERE, "Scale could not be copied.", ex);
            }
        }


    }

    void onCopyScale(java.awt.event.ActionEvent evt) {
        if (!checkButtonOk()) {
            return;
        }
        // The prompt is pre-filled, e.g. "Copy of Rain" when "Rain" is selected, and a null result
        // means the user cancelled.
        String name = JOptionPane.showInputDialog(this, "Enter New Scale Name:", "Copy of " + getSelectedScaleName());
        if (name != null) {
            try {
                // The manager makes the clone; if it throws, the combo box is left as it was and
                // the failure is logged.
                IScaleDefinition newScale = _scaleManager.cloneScale(this.getSelectedScaleName(), name);
                ((DefaultComboBoxModel) jComboBoxScaleName.getModel()).addElement(newScale.getScaleName());
                jComboBoxScaleName.getModel().setSelectedItem(newScale.getScaleName());
                setVisualCues();
            } catch (Exception ex) {
                Logger.getLogger(ScaleEditor.class.getName()).log(Level.SEVERE, "Scale could not be copied.", ex);
            }

        }
    }

    /** Deletes the selected scale after the user confirms via a pop-up. */
    final void onDeleteScale(ActionEvent evt) {
        int ret = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the scale "
                + getSelectedScaleName()
                + "?", "Confirm Deletion", JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == ret) {
            String selected = getSelectedScaleName();
            ((DefaultComboBoxModel) jComboBoxScaleName.getModel()).removeElement(selected);
            try {
                _scaleManager.deleteScale(selected);
                // Refreshes the cues for whichever name the model selected in place of the deleted
                // one.
                setVisualCues();
            } catch (Exception ex) {
            }
        }
    }

    final void onScaleNameChanged(java.awt.event.ActionEvent evt) {

        getScalePanel().getScaleDefinition();
        // setVisualCues switches the card before getScalePanel is called again, so the definition
        // goes to the panel that matches the new scale's type.
        setVisualCues();
        String scaleName = this.getSelectedScaleName();
        // With nothing selected, e.g. after the last scale is deleted, the flag passed is false,
        // so the card panel is disabled and no definition is loaded.
        if (scaleName == null) {
            Util.cascadeEnableComponent(jPanelScaleDefs, scaleName != null);
            return;
        }
        try {
            IScaleDefinition scale = _scaleManager.getScale(scaleName);
            this.getScalePanel().setScaleDefinition(scale);
        } catch (Exception ex) {
        }
    }

    /** Unless the editor is being constructed, verifies the current scale when
     * its name is deselected; if it is incomplete, pops up an error and
     * restores that selection once the next item is selected. */
    void onComboStateChanged(java.awt.event.ItemEvent evt) {
        if (_inCtor) {
            return;
        }
        // JComboBox fires DESELECTED for the old item before SELECTED for the new one, and this
        // undo relies on that order.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            if (_prevComboItem != null) {//an undo is in progress
                return;
            }
            ScaleDefinitionPanel scalePanel = this.getScalePanel();
            StringBuilder sb = new StringBuilder();
            // The panel appends its validation messages to sb, and they are shown together.
            if (!scalePanel.checkValues(sb, false)) {
                JOptionPane.showMessageDialog(this, sb.toString());
                // Example: A is invalid and B is picked. DESELECTED A stores A here, then SELECTED
                // B reselects A, and the DESELECTED B event that this causes is skipped by the
                // check above.
                _prevComboItem = evt.getItem();//restored on select to undo
                return;
            }
        } else { //selected
            if (_prevComboItem != null) {//check if there is an undo
                try {
                    jComboBoxScaleName.setSelectedItem(_prevComboItem);
                } finally {
                    // Cleared in finally so that a failure while restoring cannot stop later
                    // selections from being validated.
                    _prevComboItem = null;
                }
            }
        }


    }

    /**
     * Shows the collected messages in a dialog only when the check fails, and returns the result
     * either way.
     */
    public boolean checkButtonOk() {
        StringBuilder sb = new StringBuilder();
        boolean valid = this.checkValues(sb);
        if (!valid) {
            JOptionPane.showMessageDialog(this, sb.toString());
        }
        return valid;
    }

    public boolean checkValues(StringBuilder sb) {

        // Checks only the values of the card that is visible now.
        return getScalePanel().checkValues(sb, false);
    }

    private ExplicitScalePanel explicitScaleEditor1;
    private JLabel jLabelScaleName;
    /**
     * Raw combo box whose model the constructor replaces with a DefaultComboBoxModel of names,
     * which the New, Copy and Delete handlers cast to add or remove names.
     */
    private JComboBox jComboBoxScaleName;
    private JButton jButtonNewScale;
    private JButton jButtonCopyScale;
    private JButton jButtonDeleteScale;
    private JLabel jLabelScaleType;
    private JPanel jPanelScaleDefs;
    private LinearScalePanel linearScalePanel1;
    private LogScalePanel logScalePanel1;
}
