/*
 * On any action event, repaints the export dialog's table by reaching directly into its
 * _exportTable field; no data is changed.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Repaints the export table. */
class ExportStudyProjectsRepaintListener implements ActionListener
{
	final ExportStudyProjectsDialog dialog;
	ExportStudyProjectsRepaintListener(ExportStudyProjectsDialog dlg)
	{
		super();
		dialog = dlg;
	}
	public void actionPerformed(ActionEvent e)
	{
		dialog._exportTable.repaint();
	}
}
