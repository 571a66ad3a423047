/*
 * Routes each action event from its component to
 * ReadConstraintsPanel.enableExtentsActionPerformed, passing the event unchanged, so the handling
 * code stays in the panel.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsEnableExtentsAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    ConstraintsEnableExtentsAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.enableExtentsActionPerformed(e);
	}

}
