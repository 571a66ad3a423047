/*
 * Connects a component's action events to the panel's alternateTimeZoneActionPerformed, forwarding
 * the event object as received, with no logic of its own.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsTimeZoneAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    
    ConstraintsTimeZoneAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.alternateTimeZoneActionPerformed(e);
	}

}
