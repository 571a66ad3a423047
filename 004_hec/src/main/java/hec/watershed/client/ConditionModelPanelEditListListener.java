/*
 * Forwards any action event to the model panel's editList method; the event's details are not
 * used.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionModelPanelEditListListener implements ActionListener
{
	final ConditionModelPanel panel;

	ConditionModelPanelEditListListener(ConditionModelPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.editList();
	}
}
