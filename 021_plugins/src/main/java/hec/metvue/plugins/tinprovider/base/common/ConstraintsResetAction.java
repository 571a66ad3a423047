/*
 * Passes each action event straight to the panel's resetActionPerformed, and holds no state
 * besides the panel it was built with.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsResetAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    ConstraintsResetAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.resetActionPerformed(e);
	}

}
