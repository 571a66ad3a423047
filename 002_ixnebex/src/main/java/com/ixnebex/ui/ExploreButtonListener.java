/*
 * Holds the project properties dialog and forwards every action event to its
 * exploreProjectDirAction; the event is not read.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The project properties dialog's "..." button shows the project's folder. */
class ExploreButtonListener implements ActionListener
{
	private final ProjectPropertiesDialog _dialog;

	ExploreButtonListener(ProjectPropertiesDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.exploreProjectDirAction();
	}
}
