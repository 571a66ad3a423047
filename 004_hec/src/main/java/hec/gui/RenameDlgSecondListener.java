package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgSecondListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgSecondListener(RenameDlg parent) { renameDlg = parent;	}
	@Override
    public void actionPerformed(ActionEvent actionevent)
    {
    	// Same as RenameDlgFirstListener: calls performRename with null.
    	renameDlg.performRename((ActionEvent)null);
    }
}
