/*
 * ActionListener that, on any action, asks the held editor to sort its locations with the fixed
 * arguments 2 and 3.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImpactAreaLocationsSortListener implements ActionListener {
	final ImpactAreaLocationsEditor editor;
	ImpactAreaLocationsSortListener(ImpactAreaLocationsEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		editor.sortLocations(2, 3);
		
	}

}
