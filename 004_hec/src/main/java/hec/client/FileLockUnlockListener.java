/*
 * Forwards each button action straight to the dialog's unlock method, on the thread that delivered
 * the event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileLockUnlockListener implements ActionListener {
	final FileLockInfoJDialog dialog;
	
	FileLockUnlockListener(FileLockInfoJDialog fileLockInfoJDialog) {
		dialog = fileLockInfoJDialog;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		dialog.unlock();
	}
}
