/*
 * Listens on the custom-extents radio button and hands each event to the panel's private handler,
 * which marks the constraint as custom extents and refreshes which controls are enabled.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel through the static handleCustomExtents entry point, with the panel as
 * first argument.
 */
class ExtentsCustomAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsCustomAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		ReadConstraintsExtentsPanel.handleCustomExtents(panel, e);
	}

}
