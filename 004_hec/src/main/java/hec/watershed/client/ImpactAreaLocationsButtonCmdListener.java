/*
 * Routes button IDs to the locations editor. ID 2 saves; ID 4 hides only if windowClosing returns
 * true; ID 8 saves pending changes first and stays open if that save returns false.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** Passes an event on to the dialog */
class ImpactAreaLocationsButtonCmdListener implements ButtonCmdPanelListener
{
	final ImpactAreaLocationsEditor editor;
	ImpactAreaLocationsButtonCmdListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case 2:
			editor.save();
			break;
		case 4:
			if(!editor.windowClosing()) return; 
			editor.setVisible(false);
			break;
		case 8:
			if(editor.isModified())
			{
				// there are unsaved changes
				if(!editor.save()) return;
			}
			editor.setVisible(false);
			break;
		}
	}
}
