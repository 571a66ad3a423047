/*
 * Closes the find dialog as canceled, setting the search direction to -1, a value apart from the 0
 * and 1 that the other find buttons set.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextCancelListener implements java.awt.event.ActionListener {
	final FindTextJDialog dialog;
	
	FindTextCancelListener(FindTextJDialog ftjd) {
		this.dialog = ftjd;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog._canceled = true;
		dialog._searchDirection = -1;
		dialog.setVisible(false);
	}	
}
