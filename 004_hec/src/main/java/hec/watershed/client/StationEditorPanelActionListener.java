/*
 * ActionListener that forwards every action event, unchanged, to the panel's onStationAction() and
 * does nothing else.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StationEditorPanelActionListener implements ActionListener {
	final StationEditorPanel panel;
	StationEditorPanelActionListener(StationEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		panel.onStationAction(ae);
	}

}
