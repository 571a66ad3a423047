/*
 * Closing the property dialog's window counts as Cancel: the canceled flag is set to true before
 * the dialog is hidden, so closing by the frame never accepts the entered property.
 */
package com.ixnebex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the system property dialog by its frame cancels it. */
class PropDialogWindowListener extends WindowAdapter {
	private final SystemPropertiesPanel$PropDialog _dialog;
	private final SystemPropertiesPanel _panel;

	PropDialogWindowListener(SystemPropertiesPanel$PropDialog dialog, SystemPropertiesPanel panel) {
		_dialog = dialog;
		_panel = panel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		SystemPropertiesPanel$PropDialog.setCanceled(_dialog, true);
		_dialog.setVisible(false);
	}
}
