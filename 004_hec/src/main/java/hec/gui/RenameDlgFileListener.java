/*
 * Makes Enter in the rename dialog's file-name field act as its OK button, ending in the name
 * check of performRenameAlt.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgFileListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgFileListener(RenameDlg parent) { renameDlg = parent;	}
	@Override
    public void actionPerformed(ActionEvent actionevent)
    {
    	// Same as RenameDlgOkListener: calls performRenameAlt with null.
    	renameDlg.performRenameAlt(null);
    }
}
