/*
 * Keeps the dialog's form and data set combo in step: the item being deselected has its edits
 * saved, and the newly selected holder then fills the form.
 */
package hec.dssgui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PathComboItemListener implements ItemListener {
	final SupplementalInfo7 dialog;
	
	PathComboItemListener(SupplementalInfo7 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			dialog.saveDataContainer();
			return;
		}
		DataContainerHolder dc = (DataContainerHolder)dialog._pathCombo.getSelectedItem();
		dialog.fillForm(dc);
	}
}
