/*
 * Passes every action event it receives, together with its HrrrSelectionDialog, to the static
 * HrrrSelectionDialog.access$000.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HrrrSelectionActionListenerA implements ActionListener {
	final HrrrSelectionDialog dialog;

	HrrrSelectionActionListenerA(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HrrrSelectionDialog.access$000(dialog, event);
	}
}
