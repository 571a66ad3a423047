/*
 * Turns the command panel's button events into the gage interpolation dialog's result: it sets the
 * canceled flag, then hides the dialog.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class GageInterpButtonListener implements ButtonCmdPanelListener {
	final GageInterpDialog dialog;
	GageInterpButtonListener(GageInterpDialog dialog) {
		this.dialog = dialog;
	}
	public void buttonCmdActionPerformed(ActionEvent e) {
		// The event ID picks the button: 4 cancels, 8 accepts, and any other ID is ignored and
		// leaves the dialog open.
		switch (e.getID()) {
			// cancel button
			case 4:
				dialog._canceled = true;
				dialog.setVisible(false);
				break;
			// ok button
			case 8:
				dialog._canceled = false;
				dialog.setVisible(false);
				break;
		}
	}
}
