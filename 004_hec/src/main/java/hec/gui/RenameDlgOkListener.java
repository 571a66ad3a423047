/*
 * Connects the rename dialog's OK button to performRenameAlt, where an empty name may be refused
 * before the dialog hides.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgOkListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgOkListener(RenameDlg parent) {		renameDlg = parent;	}
	@Override
	public void actionPerformed(ActionEvent e)
    {
    	// The event is dropped, and performRenameAlt always receives null.
    	renameDlg.performRenameAlt(null);
    }
}
