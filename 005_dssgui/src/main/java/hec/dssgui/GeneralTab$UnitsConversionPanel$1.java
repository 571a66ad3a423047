/*
 * Action listener that asks its units conversion panel to rebuild that panel's data list each time
 * an action event arrives.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTab$UnitsConversionPanel$1 implements ActionListener {
	final GeneralTab$UnitsConversionPanel panel;

	GeneralTab$UnitsConversionPanel$1(GeneralTab$UnitsConversionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent ae) {
		panel.updateDataList();
	}
}
