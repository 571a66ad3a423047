/*
 * ActionListener that hands every action event to the dialog's saveAndClose(), passing the event
 * through unchanged.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationEditorDialogForwardListener implements ActionListener {
	final StationEditorDialog dialog;
	StationEditorDialogForwardListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		dialog.saveAndClose(ae);
	}

}
