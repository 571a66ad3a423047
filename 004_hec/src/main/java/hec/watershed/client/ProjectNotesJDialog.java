/*
 * Modeless dialog that lists every object of each known project type, with a text area for the
 * notes of the selected project. _shown is the project whose notes are in the text area.
 * showProject switches it after offering to store unsaved text, and cancel reloads the text from
 * _shown. save copies the text into the project and saves the project in the data list of its
 * class. Buttons, selection changes and window events reach the dialog through listeners that are
 * given this dialog.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * The notes on the study's projects: a project is chosen in the list, its notes edited and stored with it on the
 * server (Apply, OK); Cancel drops the edit.
 */
public class ProjectNotesJDialog extends RmaJDialog {
    RmaJComboBox<Project> projectsList = new RmaJComboBox<>();
    final JTextArea _notes = new JTextArea(10, 40);
    /**
     * Null until a project is shown; while it is null, the text area is empty and read-only and
     * nothing counts as modified.
     */
    private Project _shown;

    public ProjectNotesJDialog(Frame owner) {
        super(owner, "Project Notes", false);
        // The dialog is hidden rather than disposed, so it can be shown again with its list
        // intact.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(new ProjectNotesWindowAdapter(this));
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(cls);
            // A project type with no data list adds nothing.
            for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
                projectsList.addItem((Project) o);
            }
        }
        projectsList.addItemListener(new ProjectNotesProjectSelectionListener(this));
        _notes.setLineWrap(true);
        _notes.setWrapStyleWord(true);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON
                | ButtonCmdPanel.APPLY_BUTTON);
        cmd.addCmdPanelListener(new ProjectNotesButtonCmdListener(this));
        getContentPane().add(projectsList, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_notes), BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // Shows the first project, or none when the list is empty and the selected item is null.
        showProject((Project) projectsList.getSelectedItem());
        pack();
    }

    /** Shows the notes of the project (after asking to store those of the one shown before). */
    public void showProject(Project project) {
        // isModified is true only when _shown is non-null, so the name lookup only ever happens
        // with a project shown.
        if (isModified() && JOptionPane.showConfirmDialog(this, "Save the notes on " + _shown.getName() + "?",
                getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            save();
        }
        _shown = project;
        // Keeps the combo in step with _shown when a project is chosen from outside the list.
        projectsList.setSelectedItem(project);
        // Reloads the text from the new project, which also clears the modified state.
        cancel();
    }

    /** True when the notes shown differ from the project's. */
    @Override
    public boolean isModified() {
        // String.equals is false for null, so when the stored notes are null, any text counts as
        // modified.
        return _shown != null && !_notes.getText().equals(_shown.getNotes());
    }

    /** Stores the notes shown with the project on the server. */
    public boolean save() {
        if (_shown == null) {
            return false;
        }
        // The project keeps the new notes even if storing fails; the return value reports only the
        // store.
        _shown.setNotes(_notes.getText());
        return ClientApp.Workspace().getDataListContainer().getDataList(_shown.getClass().getName())
                .saveObject(_shown);
    }

    /** Shows the project's notes as they are stored. */
    public void cancel() {
        _notes.setText(_shown == null ? "" : _shown.getNotes());
        _notes.setEditable(_shown != null);
    }

    /** The close box drops notes not stored. */
    public void closeNotes() {
        // Reverts the text so that unsaved notes are not shown when the dialog is opened again.
        cancel();
    }
}
