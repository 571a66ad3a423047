package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgSecondBListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgSecondBListener(RenameDlg parent) { renameDlg = parent;	}
	@Override
    public void actionPerformed(ActionEvent actionevent)
    {
    	// Same as RenameDlgFirstBListener: calls performRenameAlt with null.
    	renameDlg.performRenameAlt(null);
    }
}
