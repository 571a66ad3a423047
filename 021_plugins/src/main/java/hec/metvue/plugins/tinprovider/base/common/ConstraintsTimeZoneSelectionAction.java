/*
 * Routes each action event to ReadConstraintsPanel.timeZoneSelectionActionPerformed and passes the
 * same event object on, using the panel set once in the constructor.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsTimeZoneSelectionAction implements ActionListener {
    
    final ReadConstraintsPanel panel;
    
    ConstraintsTimeZoneSelectionAction(ReadConstraintsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.timeZoneSelectionActionPerformed(e);
	}

}
