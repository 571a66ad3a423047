/*
 * Forwards every action event it receives to the SetLocationDialog given to its constructor,
 * through that dialog's handleAction method.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLocationDialogActionListener implements ActionListener {
	final SetLocationDialog dialog;

	SetLocationDialogActionListener(SetLocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.handleAction(event);
	}
}
