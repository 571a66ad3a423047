/*
 * Passes every action event it receives, together with its HrrrSelectionDialog, to the static
 * HrrrSelectionDialog.access$500.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HrrrSelectionActionListenerB implements ActionListener {
	final HrrrSelectionDialog dialog;

	HrrrSelectionActionListenerB(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HrrrSelectionDialog.access$500(dialog, event);
	}
}
