package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * This class received events from the dialog's button command panel and processes any
 * needed changes.  Basically it imports or closes the dialog.
 *
 */
class AddManagerProxyButtonListener implements ButtonCmdPanelListener {
    final AddManagerProxyDialog dialog;

    AddManagerProxyButtonListener(AddManagerProxyDialog aDialog) {
        dialog = aDialog;
    }

    /**
     * Method called by the command button to take action.
     * @param event identifier for the button pressed
     */
    public void buttonCmdActionPerformed(ActionEvent event) {
	switch (event.getID()) {
	    
	case 4: // cancel
	    dialog._canceled = true;
	    dialog.setVisible(false);
	    break;
	case 8: // save
	    dialog.importMgr();
	    // Both cancel and save set _canceled, so callers cannot tell a save from a cancel by this
	    // flag.
	    dialog._canceled = true;    // save is also marked as canceled
	    dialog.setVisible(false);
	    break;
	case 2: // apply
	    // Apply imports but keeps the dialog open and leaves _canceled unchanged.
	    dialog.importMgr();
	    break;
	}
    }
}
