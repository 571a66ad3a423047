/*
 * Closes the project notes through the dialog's closeNotes when the user closes the window.
 */
package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProjectNotesWindowAdapter extends WindowAdapter
{
    final ProjectNotesJDialog dialog;

    ProjectNotesWindowAdapter(ProjectNotesJDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent we)
    {
        dialog.closeNotes();
    }
}
