/*
 * Turns any action event into a call to the locations editor's moveLocationDown method; the event
 * object itself is not examined.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes an event on to the dialog */
class ImpactAreaLocationsMoveDownListener implements ActionListener
{
	final ImpactAreaLocationsEditor editor;
	ImpactAreaLocationsMoveDownListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
	public void actionPerformed(ActionEvent e)
	{
		editor.moveLocationDown();
	}
}
