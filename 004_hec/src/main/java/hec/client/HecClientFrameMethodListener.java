/*
 * Calls the frame's performMenuAction once for each action event it receives; nothing in the event
 * is read.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecClientFrameMethodListener implements ActionListener {

	final HecClientFrame frame;
	
	HecClientFrameMethodListener(HecClientFrame hecclientframe) {
		frame = hecclientframe;		
	}
	public void actionPerformed(ActionEvent e) {
		frame.performMenuAction();
	}
}
