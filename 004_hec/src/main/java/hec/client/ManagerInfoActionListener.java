/*
 * Calls the frame's managerInfo for every action event it receives, without reading anything from
 * the event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerInfoActionListener implements ActionListener {
	final HecClientFrame frame;
	
	ManagerInfoActionListener(HecClientFrame hecclientframe) {
		this.frame = hecclientframe;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		frame.managerInfo();
	}
}
