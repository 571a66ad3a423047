/*
 * Shows the newly chosen project in the notes dialog when the project selection changes;
 * DESELECTED events are skipped, so only the SELECTED half of a change reaches showProject.
 */
package hec.watershed.client;

import hec.watershed.model.Project;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProjectNotesProjectSelectionListener implements ItemListener
{
	final ProjectNotesJDialog dialog;

	ProjectNotesProjectSelectionListener(ProjectNotesJDialog dlg)
	{
		dialog = dlg;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange()==ItemEvent.DESELECTED) return;
		dialog.showProject((Project)dialog.projectsList.getSelectedItem());
	}
}
