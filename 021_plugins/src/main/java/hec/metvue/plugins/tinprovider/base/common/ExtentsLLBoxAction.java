/*
 * Forwards every action event to the extents panel's llBoxActionPerformed with the event
 * unchanged, using the panel bound in the constructor.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsLLBoxAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsLLBoxAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.llBoxActionPerformed(e);
	}

}
