package hec.watershed.client;

import hec.client.ClientApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens Help About on the application's main frame.
 */
class HelpAboutListener implements ActionListener {
	final ReportsFrame frame;
	HelpAboutListener(ReportsFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	    ClientApp.app();
	    ClientApp.frame().helpAbout();
			
	}

}
