/*
 * Passes each action event to ReadConstraintsExtentsPanel.exclusiveActionPerformed, keeping the
 * logic in the panel and the event object as received.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsExclusiveAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsExclusiveAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.exclusiveActionPerformed(e);
	}

}
