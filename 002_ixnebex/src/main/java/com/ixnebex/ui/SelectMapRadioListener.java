/*
 * Enables the existing-map list only when the event comes from the existing-map radio button; any
 * other radio disables it.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMapRadioListener implements ActionListener {
	final SelectMapPanel panel;

	SelectMapRadioListener(SelectMapPanel inner) {
		panel = inner;
	}

	public void actionPerformed(ActionEvent e) {
		panel._existingMapList
				.setEnabled(e.getSource() == panel._existingMapRadio);
	}
}
