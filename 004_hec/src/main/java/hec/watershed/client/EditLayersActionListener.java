/*
 * ActionListener that ignores the event's details and forwards every action to the held panel's
 * editLayersAction().
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditLayersActionListener implements ActionListener {
	final ComputationPointPanel panel;
	EditLayersActionListener(ComputationPointPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		panel.editLayersAction();
				
	}

}
