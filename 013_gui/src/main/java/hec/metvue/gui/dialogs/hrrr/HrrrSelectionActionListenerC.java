/*
 * Passes every action event it receives, together with its HrrrSelectionDialog, to the static
 * HrrrSelectionDialog.access$600.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HrrrSelectionActionListenerC implements ActionListener {
	final HrrrSelectionDialog dialog;

	HrrrSelectionActionListenerC(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HrrrSelectionDialog.access$600(dialog, event);
	}
}
