/*
 * Hands each action event to ReadConstraintsExtentsPanel.inclusiveActionPerformed unchanged, so
 * the panel alone holds the handling logic for this control.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsInclusiveAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsInclusiveAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.inclusiveActionPerformed(e);
	}

}
