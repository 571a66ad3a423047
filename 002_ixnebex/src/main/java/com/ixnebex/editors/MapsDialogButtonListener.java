package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * This class received events from the dialog's button command panel and processes any
 * needed changes.  Basically it saves or closes the dialog.
 *
 */
class MapsDialogButtonListener implements ButtonCmdPanelListener {
    final MapsDialog dialog;


    MapsDialogButtonListener(MapsDialog aDialog) {
        dialog = aDialog;    // store the dialog to get to the data...
    }


    /**
     * Gets events from the button command panel 
     */

    public void buttonCmdActionPerformed(ActionEvent event) {
	switch (event.getID()) {
	    
	case ButtonCmdPanel.CANCEL_BUTTON:   // cancel
	case ButtonCmdPanel.CLOSE_BUTTON: // window closed
	    dialog.setVisible(false);
	    break;
	case ButtonCmdPanel.OK_BUTTON:   // save
	    // Edits are applied before hiding, so save commits the panel's changes; cancel and window
	    // close only hide. Other IDs do nothing.
	    dialog._mapPanel.applyAction();
	    dialog.setVisible(false);
	    break;
	}
    }
}
