/*
 * Action listener that calls clearSelection on its SelectionAndFilterPanel for every action event,
 * without reading the event's command or source.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$6 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$6(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.clearSelection();
	}
}
