/*
 * Routes action events to the extents panel's filterActionPerformed with the original event, using
 * the panel reference fixed when this object is built.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsFilterAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsFilterAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.filterActionPerformed(e);
	}

}
