/*
 * Action listener that forwards every action event to restoreSelection on the
 * SelectionAndFilterPanel given at construction, ignoring the event.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$7 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$7(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.restoreSelection();
	}
}
