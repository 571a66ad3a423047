/*
 * Hides the find dialog after recording a search direction of 1 and clearing the canceled flag,
 * leaving the result in the dialog's fields.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextForwardListener implements java.awt.event.ActionListener {
	final FindTextJDialog dialog;
	
	FindTextForwardListener(FindTextJDialog ftjd) {
		dialog = ftjd;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog._searchDirection = 1;
		dialog._canceled = false;
		dialog.setVisible(false);
	}
}
