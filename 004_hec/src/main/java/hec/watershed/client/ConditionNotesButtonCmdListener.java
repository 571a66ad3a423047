/*
 * Maps button command IDs to the notes editor: ID 2 saves the form and keeps it open, ID 8 saves
 * and then hides, and ID 4 runs windowClosing and then hides without saving. Other IDs are
 * ignored.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** respond to apply, cancel, and ok buttons */
class ConditionNotesButtonCmdListener implements ButtonCmdPanelListener
{
	final ConditionNotesEditor editor;
	ConditionNotesButtonCmdListener(ConditionNotesEditor e)
	{
		editor = e;
	}
  public void buttonCmdActionPerformed(ActionEvent ev)
	{
		switch(ev.getID())
		{
			case 2:
				editor.saveForm();
				break;
			case 8:
				editor.saveForm();
				editor.setVisible(false);
				break;
			case 4:
				editor.windowClosing();
				editor.setVisible(false);
				break;
		}
	}
}
