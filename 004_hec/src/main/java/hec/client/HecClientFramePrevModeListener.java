/*
 * Calls the frame's prevMode once for each action event it receives; nothing in the event is read.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecClientFramePrevModeListener implements ActionListener {
	final HecClientFrame frame;
	
	HecClientFramePrevModeListener(HecClientFrame hecclientframe) {
		this.frame= hecclientframe;
	}
	public void actionPerformed(ActionEvent e) {
		frame.prevMode();
	}	
}
