/*
 * List selection listener that calls selectionUpdated on its SelectionAndFilterPanel for every
 * event, including intermediate ones, because the adjusting flag is never checked.
 */
package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionAndFilterPanel$3 implements ListSelectionListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$3(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		panel.selectionUpdated();
	}
}
