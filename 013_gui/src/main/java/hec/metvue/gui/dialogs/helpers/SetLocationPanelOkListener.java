/*
 * Forwards every action event it receives to the SetLocationPanel given to its constructor,
 * through okActionPerformed.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLocationPanelOkListener implements ActionListener {
	final SetLocationPanel panel;

	SetLocationPanelOkListener(SetLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.okActionPerformed(event);
	}
}
