/*
 * Forwards each press to the dialog's browseAction. The event is not read, so any source opens the
 * same chooser.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The project dialog's browse button picks the file in a chooser. */
class BrowseButtonListener implements ActionListener
{
	final ProjectDialog dialog;

	BrowseButtonListener(ProjectDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.browseAction();
	}
}
