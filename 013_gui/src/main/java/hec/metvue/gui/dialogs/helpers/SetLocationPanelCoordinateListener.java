/*
 * Forwards every action event it receives to the SetLocationPanel given to its constructor,
 * through that panel's coordinateActionPerformed method.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLocationPanelCoordinateListener implements ActionListener {
	final SetLocationPanel panel;

	SetLocationPanelCoordinateListener(SetLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.coordinateActionPerformed(event);
	}
}
