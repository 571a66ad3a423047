/*
 * Forwards each action event to ReadConstraintsExtentsPanel.addActionPerformed and leaves all
 * handling to that panel, which is set once at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsAddAction implements ActionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsAddAction(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.addActionPerformed(e);
	}

}
