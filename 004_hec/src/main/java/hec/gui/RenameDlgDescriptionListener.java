/*
 * Turns Enter in the rename dialog's description field into a rename request, the same path as
 * Enter in the name field.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgDescriptionListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgDescriptionListener(RenameDlg parent) { renameDlg = parent;	}
	@Override
    public void actionPerformed(ActionEvent actionevent)
    {
    	// Same as RenameDlgNameListener: calls performRename with null.
    	renameDlg.performRename((ActionEvent)null);
    }
}
