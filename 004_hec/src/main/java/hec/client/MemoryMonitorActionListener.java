/*
 * Calls the frame's memoryMonitor_Action for every action event it receives, without reading
 * anything from the event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryMonitorActionListener implements ActionListener {
	final HecClientFrame frame;
	
	MemoryMonitorActionListener(HecClientFrame hecclientframe) {
		frame =hecclientframe;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		frame.memoryMonitor_Action();
	}
}
