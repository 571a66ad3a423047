/*
 * Hides the find dialog as not canceled with a search direction of 0, which sets it apart from the
 * 1 and -1 set by the other find buttons.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextSearchListener implements java.awt.event.ActionListener {
	final FindTextJDialog dialog;
	
	FindTextSearchListener(FindTextJDialog jdialog) {
		dialog = jdialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog._searchDirection = 0;
		dialog._canceled = false;
		dialog.setVisible(false);
	}
}
