package com.ixnebex.editors;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

class ImportFileSelectedListener
	implements FileSelectedListener
{
	final ImportManagerDlg dlg;

	ImportFileSelectedListener (final ImportManagerDlg dlg)
	{
		this.dlg = dlg;
	}

	/**
	 * A file has been selected using the file selector;
	 * read the project from the selected path
	 *
	 * @param event
	 */
	public void fileSelected(FileSelectedEvent event)
	{
		// The path comes from the dialog's project file field, not from the event.
		dlg.readProject(dlg._prjFileFld.getPath());
	}
}
