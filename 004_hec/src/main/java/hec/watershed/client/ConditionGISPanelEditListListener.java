/*
 * Forwards any action event to the GIS panel's editList method; the event's details are not used.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionGISPanelEditListListener implements ActionListener
{
	final ConditionGISPanel panel;

	ConditionGISPanelEditListListener(ConditionGISPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.editList();
	}
}
