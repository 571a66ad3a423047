/*
 * Passes a click to the panel only when its click count is exactly 2, so single clicks and the
 * third or later click of a fast burst are ignored.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on the system properties list shows the values of a multi-valued property. */
class PropertiesListMouseListener extends MouseAdapter {
	private final SystemPropertiesPanel _panel;

	PropertiesListMouseListener(SystemPropertiesPanel panel) {
		_panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			_panel.propertiesListDoubleClick();
		}
	}
}
