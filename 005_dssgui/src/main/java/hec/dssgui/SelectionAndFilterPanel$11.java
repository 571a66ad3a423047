/*
 * Action listener that calls replacePathnames on its SelectionAndFilterPanel whenever any action
 * event arrives; nothing in the event is read.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionAndFilterPanel$11 implements ActionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$11(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.replacePathnames();
	}
}
