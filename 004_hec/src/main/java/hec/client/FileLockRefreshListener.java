/*
 * Answers a button action by queueing a FileLockRefreshTask on the Swing event thread, which
 * reloads the lock list shown by the dialog it holds.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class FileLockRefreshListener implements ActionListener {
	final FileLockInfoJDialog dialog;
	
	FileLockRefreshListener(FileLockInfoJDialog fileLockInfoJDialog) {
		this.dialog = fileLockInfoJDialog;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		SwingUtilities.invokeLater(new FileLockRefreshTask(this));
	}
}
