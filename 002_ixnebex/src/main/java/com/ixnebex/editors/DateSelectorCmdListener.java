/*
 * Hides the date selector dialog when one of its two command buttons fires, and records in
 * _canceled which button it was so the caller can read it.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class DateSelectorCmdListener
	implements ButtonCmdPanelListener
{
	final DateSelectorDialog dialog;

	DateSelectorCmdListener (final DateSelectorDialog dialog)
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent event)
	{
		switch(event.getID())
		{
			// accept
			case 8:
				// The event ID picks the button; only these two IDs are handled, and any other ID
				// leaves the dialog unchanged.
				dialog._canceled = false;
				dialog.setVisible(false);
			break;

			// cancel
			case 4:
				dialog._canceled = true;
				dialog.setVisible(false);
			break;
		}
	}
}
