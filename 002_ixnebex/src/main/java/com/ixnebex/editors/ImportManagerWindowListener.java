/*
 * Treats closing the import dialog's window like Cancel, marking it canceled before hiding it.
 */
package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the import dialog's window cancels it. */
class ImportManagerWindowListener extends WindowAdapter
{
	final ImportManagerDlg dlg;

	ImportManagerWindowListener(ImportManagerDlg dlg)
	{
		this.dlg = dlg;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dlg._canceled = true;
		dlg.setVisible(false);
	}
}
