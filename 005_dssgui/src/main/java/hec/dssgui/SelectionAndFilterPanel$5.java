/*
 * Action listener that calls removeFromSelection on the owning SelectionAndFilterPanel for each
 * action event it receives, whatever its source.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$5 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$5(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.removeFromSelection();
	}
}
