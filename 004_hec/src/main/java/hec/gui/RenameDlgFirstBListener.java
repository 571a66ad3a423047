package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgFirstBListener implements ActionListener
{
	final RenameDlg renameDlg;
	RenameDlgFirstBListener(RenameDlg parent) {		renameDlg = parent;	}
	@Override
	public void actionPerformed(ActionEvent e)
    {
    	// The event is dropped, and performRenameAlt always receives null.
    	renameDlg.performRenameAlt(null);
    }
}
