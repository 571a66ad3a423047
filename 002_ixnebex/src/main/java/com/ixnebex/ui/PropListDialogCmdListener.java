/*
 * Every button of the values dialog's panel, whatever its id, hides the dialog and then disposes
 * it, which releases its native window resources.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/** The Close button of the property values dialog. */
class PropListDialogCmdListener implements ButtonCmdPanelListener {
	private final SystemPropertiesPanel$PropListDialog _dialog;

	PropListDialogCmdListener(SystemPropertiesPanel$PropListDialog dialog) {
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		_dialog.setVisible(false);
		_dialog.dispose();
	}
}
