/*
 * Settles the property dialog's outcome by setting its canceled flag through the static setter and
 * then hiding it, so the flag is already set when the dialog goes away.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK and Cancel of the new/edit system property dialog: OK needs a property name. */
class PropDialogCmdListener implements ButtonCmdPanelListener {
	private final SystemPropertiesPanel$PropDialog _dialog;
	private final SystemPropertiesPanel _panel;

	PropDialogCmdListener(SystemPropertiesPanel$PropDialog dialog, SystemPropertiesPanel panel) {
		_dialog = dialog;
		_panel = panel;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch (e.getID()) {
		case ButtonCmdPanel.OK_BUTTON:
			// With an empty property name, OK returns early: the dialog stays open and its
			// canceled flag is not touched until a name is typed.
			if (_dialog.getPropertyName().isEmpty()) {
				return;
			}
			SystemPropertiesPanel$PropDialog.setCanceled(_dialog, false);
			_dialog.setVisible(false);
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			SystemPropertiesPanel$PropDialog.setCanceled(_dialog, true);
			_dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
}
