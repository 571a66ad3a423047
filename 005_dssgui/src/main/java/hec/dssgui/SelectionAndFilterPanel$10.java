/*
 * Action listener that calls addPathnames on the SelectionAndFilterPanel given at construction for
 * every action event, ignoring the event's contents.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$10 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$10(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.addPathnames();
	}
}
