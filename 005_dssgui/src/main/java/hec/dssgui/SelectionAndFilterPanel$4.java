/*
 * Action listener that forwards every action event to addToSelection on the
 * SelectionAndFilterPanel supplied at construction, ignoring the event.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$4 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$4(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.addToSelection();
	}
}
