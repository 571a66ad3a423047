/*
 * Hides the locations editor only when its windowClosing method returns true; a false result
 * leaves the editor open and visible.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes an event on to the dialog */
class ImpactAreaLocationsCloseListener implements ActionListener
{
	final ImpactAreaLocationsEditor editor;
	ImpactAreaLocationsCloseListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
	public void actionPerformed(ActionEvent e)
	{
		if(editor.windowClosing()) editor.setVisible(false);
	}
}
