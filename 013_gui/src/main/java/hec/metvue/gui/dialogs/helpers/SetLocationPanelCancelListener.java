/*
 * Forwards every action event it receives to the SetLocationPanel given to its constructor,
 * through cancelActionPerformed.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLocationPanelCancelListener implements ActionListener {
	final SetLocationPanel panel;

	SetLocationPanelCancelListener(SetLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.cancelActionPerformed(event);
	}
}
