/*
 * Handles clicks only on the owning panel's _selectedListDisplay. Two or more clicks call
 * removeFromSelection whatever the button, and a single right click opens the popup at the event
 * through displayPopup.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SelectionAndFilterPanel$MouseListener extends MouseAdapter {
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$MouseListener(final SelectionAndFilterPanel rhs) {
		panel = rhs;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (panel._selectedListDisplay == e.getSource()) {
			if (e.getClickCount() >= 2) {
				panel.removeFromSelection();
			} else {
				if (SwingUtilities.isRightMouseButton(e)) {
					panel.displayPopup(e, panel._selectedListDisplay);
				}
			}
		}
	}
}
