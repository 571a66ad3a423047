package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Like the other access action, but routed through handleShapefileExtents with the panel as first argument.
 */
class ExtentsAccessSecondAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsAccessSecondAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		ReadConstraintsExtentsPanel.handleShapefileExtents(panel, e);
	}

}
