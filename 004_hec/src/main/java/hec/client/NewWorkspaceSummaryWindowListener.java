/*
 * Records a return code of 1 on the summary dialog whenever its window is closed from the title
 * bar.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewWorkspaceSummaryWindowListener extends WindowAdapter {

	final NewWorkspaceSummaryDialog dialog;

	NewWorkspaceSummaryWindowListener(NewWorkspaceSummaryDialog dialog) {
		this.dialog = dialog;
	}
	public void windowClosing(WindowEvent e){
		dialog._returnCode = 1;
	}
}
