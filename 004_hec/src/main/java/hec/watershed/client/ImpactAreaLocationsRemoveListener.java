/*
 * Turns any action event into a call to the locations editor's removeLocation method; the event
 * object itself is not examined.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes an event on to the dialog */
class ImpactAreaLocationsRemoveListener implements ActionListener
{
	final ImpactAreaLocationsEditor editor;
	ImpactAreaLocationsRemoveListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
	public void actionPerformed(ActionEvent e)
	{
		editor.removeLocation();
	}
}
