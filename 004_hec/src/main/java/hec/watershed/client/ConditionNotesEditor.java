/*
 * Edits one condition's notes for one impact area at a time. The constructor fills the selector
 * from the workspace's impact area list, and only then attaches the item listener. fillForm
 * records the area shown in _shown and loads its notes. isFormModified compares the text area with
 * the condition's stored notes for that area, and saveForm writes them back and stores the
 * condition through the workspace's Condition list. windowClosing is the one place that asks
 * before edits are lost, and setCurrentCondition calls it before switching, so notes typed for the
 * old condition are offered for saving first.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.Condition;
import hec.watershed.model.ImpactArea;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * The notes of a condition on each impact area: the area is chosen in the selector, its notes are edited and stored
 * with the condition on the server (Apply, OK). The editor follows the condition chosen in the mode.
 */
public class ConditionNotesEditor extends RmaJDialog {
    RmaJComboBox<ImpactArea> impactAreaSelector = new RmaJComboBox<>();
    final JTextArea _notes = new JTextArea(10, 40);
    private final JLabel _conditionLabel = new JLabel();
    /**
     * Null until setCurrentCondition is called; while it is null the text area is empty and
     * read-only, and nothing is saved.
     */
    private Condition _condition;
    /** The impact area whose notes the form shows. */
    private ImpactArea _shown;

    public ConditionNotesEditor(Frame owner) {
        super(owner, "Condition Notes", false);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(new ConditionNotesWindowAdapter(this));
        JPanel north = new JPanel(new GridLayout(0, 1, 2, 2));
        north.add(_conditionLabel);
        north.add(impactAreaSelector);
        _notes.setLineWrap(true);
        _notes.setWrapStyleWord(true);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON
                | ButtonCmdPanel.APPLY_BUTTON);
        cmd.addCmdPanelListener(new ConditionNotesButtonCmdListener(this));
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_notes), BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        ClientWorkspace ws = ClientApp.Workspace();
        // With no workspace or no impact area list the selector stays empty, and the form stays
        // read-only because fillForm gets a null area.
        DefaultDataList areas = ws == null ? null : ws.getDataListContainer().getDataList(ImpactArea.class.getName());
        for (DataObject o : areas == null ? new DataObject[0] : areas.getObjects()) {
            impactAreaSelector.addItem((ImpactArea) o);
        }
        // Attached after the items are added, so filling the selector does not trigger it.
        impactAreaSelector.addItemListener(new ConditionNotesItemListener(this));
        pack();
    }

    /** Shows the notes of the condition (after storing those of the one shown before, if asked to). */
    public void setCurrentCondition(Condition condition) {
        // Runs while _condition still holds the old condition, so any prompt and save apply to the
        // notes typed for it.
        windowClosing();
        _condition = condition;
        _conditionLabel.setText("Condition: " + (condition == null ? "" : condition.getName()));
        // The selected area is kept; only the condition changes.
        fillForm((ImpactArea) impactAreaSelector.getSelectedItem());
    }

    /** Selects the impact area and shows its notes. */
    public void setImpactArea(ImpactArea area) {
        impactAreaSelector.setSelectedItem(area);
        fillForm(area);
    }

    /** Shows the condition's notes on the impact area. */
    public void fillForm(ImpactArea area) {
        _shown = area;
        _notes.setText(_condition == null ? "" : _condition.getNotes(area));
        // Typing is allowed only when both a condition and an area are known, the same two that
        // isFormModified and saveForm require.
        _notes.setEditable(_condition != null && area != null);
    }

    /** True when the form holds notes other than the condition's. */
    boolean isFormModified() {
        return _condition != null && _shown != null && !_notes.getText().equals(_condition.getNotes(_shown));
    }

    /** Stores the notes shown with the condition on the server. */
    public boolean saveForm() {
        if (!isFormModified()) {
            // Unchanged notes need no trip to the server and count as stored.
            return true;
        }
        _condition.setNotes(_shown, _notes.getText());
        DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(Condition.class.getName());
        // The list's save result is returned as is; the new notes are already set on the condition
        // object either way.
        return list.saveObject(_condition);
    }

    /** Asks to store notes not yet stored; those not stored are dropped. */
    public void windowClosing() {
        if (isFormModified() && JOptionPane.showConfirmDialog(this, "Save the notes on " + _shown.getName() + "?",
                getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            saveForm();
        } else {
            // On No, or when nothing changed, the stored notes are shown again, so the edits are
            // dropped.
            fillForm(_shown);
        }
    }
}
