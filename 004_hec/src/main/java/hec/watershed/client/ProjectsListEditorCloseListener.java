/*
 * Calls the projects list editor's windowClosing method on an action event; this listener does not
 * call setVisible itself.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectsListEditorCloseListener implements ActionListener
{
	final ProjectsListEditor editor;
	ProjectsListEditorCloseListener(ProjectsListEditor e)
	{
		editor = e;
	}
  public void actionPerformed(ActionEvent e)
	{
		editor.windowClosing();
	}
}
