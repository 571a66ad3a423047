/*
 * Passes each action event, with its source and command intact, straight to the station editor
 * panel's onStationAction method.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationEditorActionListener implements ActionListener
{
	final StationEditorPanel panel;
	StationEditorActionListener(StationEditorPanel p)
	{
		panel = p;
	}
	public void actionPerformed(ActionEvent e)
	{
		panel.onStationAction(e);
	}
}
