/*
 * Shows the frame's messages in a read-only text dialog, filled each time it opens from the
 * message area's text and document.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.TextEditDlg;

class MessagesDialogListener implements ActionListener {
	TextEditDlg dialog;
	final HecClientFrame frame;
	
	MessagesDialogListener(HecClientFrame hecclientframe) {
		frame = hecclientframe;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		// The dialog is built once and kept in the field, so later actions reuse the same window.
		if (dialog == null) {
			dialog = new TextEditDlg(frame, "Message", false);
			dialog.setSystemClosable(false);
		}
		dialog.setText(frame.textAreaMessages.getText());
		dialog.setTextDocument(frame.textAreaMessages.getDocument());
		dialog.setEditable(false);
		dialog.setVisible(true);
	}
}
