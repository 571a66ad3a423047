/*
 * Forwards the Cancel button's event to the dialog's cancel method.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the action to cancel on the dialog.
 */
class StationEditorDialogCancelListener implements ActionListener {
	final StationEditorDialog dialog;
	StationEditorDialogCancelListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The event is passed on unchanged.
		dialog.cancel(ae);
	}

}
