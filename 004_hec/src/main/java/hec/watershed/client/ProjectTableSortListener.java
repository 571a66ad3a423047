/*
 * Forwards any action event to the project table panel's sortTableAlphabetically method; the event
 * is not inspected.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTableSortListener implements ActionListener
{
	final ProjectTablePanel panel;

	ProjectTableSortListener(ProjectTablePanel p)
	{
		panel = p;
	}


	public void actionPerformed(ActionEvent e)
	{
	  panel.sortTableAlphabetically();
	}
}
