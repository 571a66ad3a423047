/*
 * Passes text changes on to the chooser's textFieldSelectManager_textValueChanged, but only when
 * the event came from its textFieldSelectManager field; events from other sources are ignored.
 */
package hec.client;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ManagerChooserTextListener implements TextListener {
	final ManagerChooser chooser;
	
	ManagerChooserTextListener(ManagerChooser mc) {
		chooser = mc;
	}
	
	public void textValueChanged(TextEvent textevent) {
		if (textevent.getSource() == chooser.textFieldSelectManager)
			chooser.textFieldSelectManager_textValueChanged(textevent);
	}
}
