/*
 * Action listener that calls openTimeWindowDialog on its SelectionAndFilterPanel whenever an
 * action event is delivered, whatever the event holds.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$8 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$8(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.openTimeWindowDialog();
	}
}
