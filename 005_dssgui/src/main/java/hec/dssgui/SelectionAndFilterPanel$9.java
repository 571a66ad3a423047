/*
 * Action listener that calls getTimeWindow on the owning SelectionAndFilterPanel for each action
 * event; the call's result and the event are unused.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$9 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$9(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.getTimeWindow();
	}
}
