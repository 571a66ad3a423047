/*
 * Passes each action event on to ReadConstraintsExtentsPanel.removeActionPerformed, so this object
 * only routes and the panel decides what changes.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsRemoveAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsRemoveAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.removeActionPerformed(e);
	}

}
