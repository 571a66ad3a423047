/*
 * On selection (deselections are ignored), offers to save the panel's unsaved edits, then loads
 * the selected Station. Yes saves first and No discards; if saving throws, the message is shown
 * and the new station is not loaded.
 */
package hec.watershed.client;

import hec.watershed.model.Station;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

class StationComboItemListener implements ItemListener {
	final StationEditorPanel panel;
	
	StationComboItemListener(StationEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.DESELECTED)
			return;
		
		if (panel.isModified()) {
			int i = RMAIO.postYesNoMessage(panel, "Data has Changed. Save/Apply Changes?", "Confirm Changes");
	        if (i == JOptionPane.YES_OPTION) {
	        	try {
	        		panel.savePanel();
	        	} catch (IOException e) {
	        		RMAIO.postError(panel, e.getMessage());
	        		return;
	        	}
	        }
		}
		Station s = (Station)ie.getItem();
		panel.loadStation(s);
	}

}
