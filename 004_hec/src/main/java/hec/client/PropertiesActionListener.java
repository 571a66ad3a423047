/*
 * Calls the frame's properties method for every action event it receives; the event is not read.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesActionListener implements ActionListener {
	final HecClientFrame frame;
	
	PropertiesActionListener(HecClientFrame hecclientframe) {
		this.frame = hecclientframe;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		frame.properties();
	}
}
