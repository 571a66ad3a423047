/*
 * Forwards any action event to the project editor's editNotes method, which receives no details of
 * the event.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the notes editor
 */
class ProjectEditorNotesListener implements ActionListener
{
	final ProjectEditor editor;
	ProjectEditorNotesListener(ProjectEditor pe)
	{
		editor = pe;
	}
	public void actionPerformed(ActionEvent e)
	{
		editor.editNotes();
	}
}
