/*
 * Change listener that calls tabSelected on the SelectionAndFilterPanel it was built with for
 * every state change, without examining the event.
 */
package hec.dssgui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionAndFilterPanel$2 implements ChangeListener {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$2(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		panel.tabSelected();
	}
}
