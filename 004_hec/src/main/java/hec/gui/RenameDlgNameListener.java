/*
 * Turns Enter in the rename dialog's name field into a call to performRename, which in turn runs
 * the OK check.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgNameListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgNameListener(RenameDlg parent) {		renameDlg = parent;	}
	@Override
	public void actionPerformed(ActionEvent e)
    {
    	// The event is dropped, and performRename always receives null.
    	renameDlg.performRename((ActionEvent)null);
    }
}
