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
	    if (ClientApp.frame() != null) {
	        ClientApp.frame().helpAbout();
	    } else {
	        // opened without a client frame (the sample application's Streams Report): the About box over this window
	        hec.client.AboutDialog dialog = new hec.client.AboutDialog(frame, "");
	        dialog.setLocationRelativeTo(frame);
	        dialog.setVisible(true);
	    }
			
	}

}
