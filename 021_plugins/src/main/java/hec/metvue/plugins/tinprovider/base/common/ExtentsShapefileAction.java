/*
 * Listens on the shapefile radio button; each click reaches the panel's private handler, which
 * turns custom extents off in the constraint and refreshes the enabled controls.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Like ExtentsCustomAction, but routed through handleShapefileExtents with the panel as first argument.
 */
class ExtentsShapefileAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsShapefileAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		ReadConstraintsExtentsPanel.handleShapefileExtents(panel, e);
	}

}
