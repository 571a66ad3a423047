/*
 * Runs the project editor's windowClosing step and then hides the window with setVisible(false)
 * without checking any result.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the editor and hides it.
 */
class ProjectEditorCloseListener implements ActionListener
{
	final ProjectEditor editor;
	ProjectEditorCloseListener(ProjectEditor pe)
	{
		editor = pe;
	}
	public void actionPerformed(ActionEvent e)
	{
		editor.windowClosing();
		editor.setVisible(false);
	}
}
