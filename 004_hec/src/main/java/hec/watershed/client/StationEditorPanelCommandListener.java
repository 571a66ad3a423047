/*
 * ActionListener that forwards every action event, unchanged, to the panel's
 * onSnapToStreamToggled().
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationEditorPanelCommandListener implements ActionListener {
	final StationEditorPanel panel;
	StationEditorPanelCommandListener(StationEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		panel.onSnapToStreamToggled(ae);
	}

}
