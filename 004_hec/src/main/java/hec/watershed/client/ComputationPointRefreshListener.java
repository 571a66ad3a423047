/*
 * Refreshes the panel on any action event, updating its selection first so the refresh runs after
 * the selection change.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComputationPointRefreshListener implements ActionListener {
	final ComputationPointPanel panel;

	ComputationPointRefreshListener(ComputationPointPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		panel.updateSelection();
		panel.refreshPanel();
	}
}
