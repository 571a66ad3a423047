/*
 * Forwards every action event to the panel's editChildLayersAction; the event itself is not read.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditChildLayersListener implements ActionListener {
	final CompPtLayerPanel panel;

	EditChildLayersListener(CompPtLayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.editChildLayersAction();
	}
}
