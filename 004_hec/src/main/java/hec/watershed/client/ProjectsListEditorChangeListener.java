/*
 * Refreshes the projects list editor on every change event it receives, without looking at the
 * event's source.
 */
package hec.watershed.client;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProjectsListEditorChangeListener implements ChangeListener
{
	final ProjectsListEditor editor;
	ProjectsListEditorChangeListener(ProjectsListEditor e)
	{
		editor = e;
	}
	public void stateChanged(ChangeEvent e)
	{
		editor.refresh();
	}

}
