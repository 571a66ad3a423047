/*
 * Sends every action event to the extents panel's clearActionPerformed unchanged, so this object
 * only routes and keeps no state of its own.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsClearAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsClearAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.clearActionPerformed(e);
	}

}
