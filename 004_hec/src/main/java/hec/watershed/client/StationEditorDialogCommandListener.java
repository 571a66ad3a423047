/*
 * ActionListener that hands every action event, unchanged, to the dialog's applyChanges().
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationEditorDialogCommandListener implements ActionListener {
	final StationEditorDialog dialog;
	StationEditorDialogCommandListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		dialog.applyChanges(ae);
	}

}
