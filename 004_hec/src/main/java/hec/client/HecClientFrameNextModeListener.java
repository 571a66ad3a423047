/*
 * Calls the frame's nextMode once for each action event it receives; nothing in the event is read.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecClientFrameNextModeListener implements ActionListener {

	final HecClientFrame frame;
	
	HecClientFrameNextModeListener(HecClientFrame hecclientframe) {
		frame = hecclientframe;
	}
	public void actionPerformed(ActionEvent e) {
		frame.nextMode();
	}
}
