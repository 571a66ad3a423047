/*
 * Forwards action events to ReadConstraintsPanel.offsetActionPerformed with the original event,
 * using the panel reference fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsOffsetAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    ConstraintsOffsetAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.offsetActionPerformed(e);
	}

}
