/*
 * Dialog that edits one study object, either a Project or a computation point, through the panel
 * PanelFactory returns for it. The constructor builds the panel and adds Notes and Close buttons.
 * It then fills the form from the object and enables OK and Apply only when the mode holds the
 * write lock. saveForm lets the superclass copy the form into the object, then saves the object in
 * the workspace data list named by its class and repaints the map. windowClosing offers the same
 * save.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.DataObject;
import hec.watershed.model.Project;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;

/**
 * Edits a project or computation point of the study in the panel of its type (PanelFactory), selected on the map
 * while the editor is active; OK and Apply store it on the server, Notes opens the project notes, Close asks to
 * store unsaved changes.
 */
public class ProjectEditor extends StudyMapSelectionEditor {
    private final DataObject _object;

    public ProjectEditor(WatershedConfigMode mode, DataObject obj) {
        super(mode);
        _object = obj;
        // Only projects have a label name; any other object is titled Computation Point followed
        // by its name.
        setTitle(obj instanceof Project ? ((Project) obj).getLabelName() : "Computation Point " + obj.getName());
        AbstractEditorPanel panel = PanelFactory.getPanelForObject(obj, this);
        addPanel(panel);
        JPanel buttons = new JPanel();
        JButton notes = new JButton("Notes...");
        notes.addActionListener(new ProjectEditorNotesListener(this));
        // Notes apply only to projects, and editNotes checks the type again.
        notes.setEnabled(obj instanceof Project);
        JButton close = new JButton("Close");
        close.addActionListener(new ProjectEditorCloseListener(this));
        buttons.add(notes);
        buttons.add(close);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // A large gridy keeps the buttons below other content that was added with smaller rows.
        c.gridy = 99;
        c.anchor = GridBagConstraints.WEST;
        getContentPane().add(buttons, c);
        fillForm((NamedType) obj);
        // The lock is read only once here, so a lock taken or lost later does not change these
        // buttons.
        boolean editable = mode.hasWriteLock(null);
        _buttonPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, editable);
        _buttonPanel.setButtonEnable(ButtonCmdPanel.APPLY_BUTTON, editable);
        pack();
    }

    @Override
    protected NamedType getEditedObject() {
        return (NamedType) _object;
    }

    /** Saves the panel into the object and stores it on the server. */
    @Override
    public boolean saveForm() {
        if (!super.saveForm()) {
            return false;
        }
        // The data list is looked up by the object's runtime class name, so that class must have a
        // list in the workspace.
        boolean stored = ClientApp.Workspace().getDataListContainer().getDataList(_object.getClass().getName())
                .saveObject(_object);
        // The map is repainted even when storing fails, and saveForm returns the result of the
        // store.
        _mode._frame.getMapPanel().paintMap();
        return stored;
    }

    /** Asks to store unsaved changes. */
    public void windowClosing() {
        // Asks only when there are changes and the write lock is held; without the lock, or on No,
        // the changes are not stored.
        if (isModified() && _mode.hasWriteLock(null) && JOptionPane.showConfirmDialog(this,
                "Save the changes to " + _object.getName() + "?", getTitle(), JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION) {
            saveForm();
        }
    }

    /** Opens the notes of the project. */
    public void editNotes() {
        if (_object instanceof Project) {
            _mode.showProjectNotes().showProject((Project) _object);
        }
    }
}
