/*
 * Hands every action event it receives to the panel's extentsFilterActionPerformed unchanged, so
 * only the panel decides what the event does.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsExtentsFilterAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    ConstraintsExtentsFilterAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.extentsFilterActionPerformed(e);
	}

}
