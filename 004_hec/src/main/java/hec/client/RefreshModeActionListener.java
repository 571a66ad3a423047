/*
 * Looks up the frame's current mode when each event arrives and calls refreshMode on it, so the
 * mode active at that moment is refreshed.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshModeActionListener implements ActionListener {
	final HecClientFrame frame;
	
	RefreshModeActionListener(HecClientFrame hecclientframe) {
		frame = hecclientframe;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		frame.getCurrentMode().refreshMode();
	}
}
